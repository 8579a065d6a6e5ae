package com.renletro.packet;

import com.renletro.util.ByteUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes {@link Packet} frames (header, 2-byte length, cmd, status, data, trailer) on
 * streams.
 */
public final class PacketIO {

    private PacketIO() {
    }

    public static void write(DataOutputStream out, Packet packet) throws IOException {
        if (out == null) throw new IOException("无法获取输出流");
        byte[] bytes = packet.toBytes();
        out.write(bytes, 0, bytes.length);
        out.flush();
    }

    /** Reads one frame into into (or a new Packet when into is null) and returns it. */
    public static Packet read(DataInputStream in, Packet into) throws IOException {
        if (in == null) throw new IOException("无法获取输入流");
        byte[] head = new byte[4];
        in.readFully(head);
        int len = ByteUtil.bytesToInt(false, 2, 2, head);
        if (len < 2) throw new IOException("数据长度错误：" + len);
        byte[] frame = new byte[4 + len + 1];
        System.arraycopy(head, 0, frame, 0, 4);
        in.readFully(frame, 4, len + 1);
        Packet packet = into == null ? new Packet() : into;
        packet.parse(frame);
        return packet;
    }
}
