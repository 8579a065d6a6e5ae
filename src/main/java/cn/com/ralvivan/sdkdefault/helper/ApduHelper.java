package cn.com.ralvivan.sdkdefault.helper;

import android_serialport_api.SerialPort;

import java.io.IOException;
import java.io.InputStream;

/**
 * Frames of the serial SIM module: STX, length (2 bytes, high first), APDU, XOR of the APDU, ETX.
 * The module answers in the same frame with the card's response and status word.
 */
public class ApduHelper {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;
    private static final long READ_TIMEOUT_MS = 3000;

    /** Powers the card on (module instruction FF 01). */
    public static final byte[] resetCommand = {(byte) 0xFF, 0x01};

    /** Aborts the session and powers the card off (module instruction FF 00), already framed. */
    public static final byte[] failureCommand = packCommand(new byte[]{(byte) 0xFF, 0x00});

    /** Select MF, select EF_ICCID, read its 10 bytes. */
    public static final byte[][] iccidCommands = {
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00},
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x2F, (byte) 0xE2},
            {(byte) 0xA0, (byte) 0xB0, 0x00, 0x00, 0x0A},
    };

    /** Reads EF_ICCID again to check what was written. */
    public static final byte[][] iccidReadCommands = {
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x2F, (byte) 0xE2},
            {(byte) 0xA0, (byte) 0xB0, 0x00, 0x00, 0x0A},
    };

    /** Select MF, DF_GSM, EF_IMSI and read its 9 bytes. */
    public static final byte[][] imsiCommands = {
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x3F, 0x00},
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x7F, 0x20},
            {(byte) 0xA0, (byte) 0xA4, 0x00, 0x00, 0x02, 0x6F, 0x07},
            {(byte) 0xA0, (byte) 0xB0, 0x00, 0x00, 0x09},
    };

    public static byte[] packCommand(byte[] apdu) {
        byte[] frame = new byte[apdu.length + 5];
        frame[0] = STX;
        frame[1] = (byte) (apdu.length >> 8);
        frame[2] = (byte) apdu.length;
        byte check = 0;
        for (int i = 0; i < apdu.length; i++) {
            frame[3 + i] = apdu[i];
            check ^= apdu[i];
        }
        frame[3 + apdu.length] = check;
        frame[4 + apdu.length] = ETX;
        return frame;
    }

    /**
     * Reads one answer frame and returns its data (response and status word), or an empty array
     * when nothing valid arrives in time.
     */
    public static byte[] readResponse(SerialPort port) {
        if (port == null) return new byte[0];
        InputStream in = port.getInputStream();
        if (in == null) return new byte[0];
        try {
            long end = System.currentTimeMillis() + READ_TIMEOUT_MS;
            int b;
            do {
                b = readByte(in, end);
            } while (b != STX);
            int len = (readByte(in, end) << 8) | readByte(in, end);
            byte[] data = new byte[len];
            byte check = 0;
            for (int i = 0; i < len; i++) {
                data[i] = (byte) readByte(in, end);
                check ^= data[i];
            }
            if ((byte) readByte(in, end) != check || readByte(in, end) != ETX) return new byte[0];
            return data;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static int readByte(InputStream in, long end) throws IOException {
        while (in.available() <= 0) {
            if (System.currentTimeMillis() > end) throw new IOException("timeout");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted");
            }
        }
        int b = in.read();
        if (b < 0) throw new IOException("closed");
        return b;
    }

    /** True unless the answer ends in 9000, 61xx or 9Fxx. */
    public static boolean isError(byte[] response) {
        if (response == null || response.length < 2) return true;
        int sw1 = response[response.length - 2] & 0xFF;
        int sw2 = response[response.length - 1] & 0xFF;
        return !((sw1 == 0x90 && sw2 == 0x00) || sw1 == 0x61 || sw1 == 0x9F);
    }

    /** The data of an answer (without the status word) as digits, nibbles of each byte swapped. */
    public static String toAscii(byte[] response) {
        if (response == null || response.length <= 2) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < response.length - 2; i++) {
            int v = response[i] & 0xFF;
            sb.append(Character.toUpperCase(Character.forDigit(v & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(v >> 4, 16)));
        }
        return sb.toString();
    }
}
