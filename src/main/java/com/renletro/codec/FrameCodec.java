package com.renletro.codec;

import java.io.ByteArrayOutputStream;

/**
 * Frame format of the unicom decoding link. The header fields are set once per session through
 * the static setters; encode() wraps a body as
 * STX, version, type, flags, mode, code, id type, the tagged header fields, body length (2 bytes,
 * high first), body, XOR checksum, ETX.
 */
public class FrameCodec {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    private static byte version = 1;
    private static byte type = 1;
    private static byte flags;
    private static byte mode;
    private static byte code;
    private static byte idType;
    private static byte initFlag;
    private static byte linkFlag;
    private static byte checkFlag;
    private static byte modeFlag;
    private static byte[] serial = new byte[0];
    private static byte[] cardSerial = new byte[0];
    private static byte[] terminalSerial = new byte[0];
    private static byte[] identityParams = new byte[0];
    private static byte[] extra = new byte[0];
    private static byte[] timestamp = new byte[0];

    public static synchronized void setVersion(byte v) { version = v; }
    public static synchronized void setType(byte t) { type = t; }
    public static synchronized void setFlags(byte f) { flags = f; }
    public static synchronized void setMode(byte m) { mode = m; }
    public static synchronized void setCode(byte c) { code = c; }
    public static synchronized void setIdType(byte t) { idType = t; }
    public static synchronized void setInitFlag(byte f) { initFlag = f; }
    public static synchronized void setLinkFlag(byte f) { linkFlag = f; }
    public static synchronized void setCheckFlag(byte f) { checkFlag = f; }
    public static synchronized void setModeFlag(byte f) { modeFlag = f; }
    public static synchronized void setSerial(byte[] b) { serial = nz(b); }
    public static synchronized void setCardSerial(byte[] b) { cardSerial = nz(b); }
    public static synchronized void setTerminalSerial(byte[] b) { terminalSerial = nz(b); }
    public static synchronized void setIdentityParams(byte[] b) { identityParams = nz(b); }
    public static synchronized void setExtra(byte[] b) { extra = nz(b); }
    public static synchronized void setTimestamp(byte[] b) { timestamp = nz(b); }

    private static byte[] nz(byte[] b) {
        return b == null ? new byte[0] : b;
    }

    /**
     * Encodes length bytes of content with frame type frameType into out; pos[0] receives the
     * number of bytes written. Returns 0, or -1 when out is too small.
     */
    public static synchronized int encode(byte[] content, short length, byte[] out, short[] pos, int frameType) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(STX);
        bos.write(version);
        bos.write(frameType == 0 ? type : frameType);
        bos.write(flags | (initFlag << 4) | (linkFlag << 5) | (checkFlag << 6) | (modeFlag << 7));
        bos.write(mode);
        bos.write(code);
        bos.write(idType);
        tagged(bos, 0x01, serial);
        tagged(bos, 0x02, cardSerial);
        tagged(bos, 0x03, terminalSerial);
        tagged(bos, 0x04, identityParams);
        tagged(bos, 0x05, extra);
        tagged(bos, 0x06, timestamp);
        int len = content == null ? 0 : Math.min(length, content.length);
        bos.write((len >> 8) & 0xFF);
        bos.write(len & 0xFF);
        if (len > 0) bos.write(content, 0, len);
        byte[] body = bos.toByteArray();
        byte check = 0;
        for (int i = 1; i < body.length; i++) check ^= body[i];
        int total = body.length + 2;
        if (out == null || out.length < total) return -1;
        System.arraycopy(body, 0, out, 0, body.length);
        out[body.length] = check;
        out[body.length + 1] = ETX;
        if (pos != null && pos.length > 0) pos[0] = (short) total;
        return 0;
    }

    private static void tagged(ByteArrayOutputStream bos, int tag, byte[] value) {
        if (value.length == 0) return;
        bos.write(tag);
        bos.write(value.length & 0xFF);
        bos.write(value, 0, value.length);
    }
}
