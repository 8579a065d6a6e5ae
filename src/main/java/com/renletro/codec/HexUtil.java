package com.renletro.codec;

import java.util.Locale;

/**
 * Hex conversion helpers. The (data, mode, offset, length) methods format length bytes of data
 * from offset; mode 0 gives plain upper-case hex, mode 1 puts a space after every byte.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] data, int mode, int offset, int length) {
        if (data == null) return "";
        int end = Math.min(data.length, offset + length);
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < end; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
            if (mode == 1 && i < end - 1) sb.append(' ');
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] data, int mode, int offset, int length) {
        return toHexString(data, mode, offset, length);
    }

    public static String toHex(byte[] data, int mode, int offset, int length) {
        return toHexString(data, mode, offset, length);
    }

    public static String formatHex(byte[] data, int mode, int offset, int length) {
        return toHexString(data, mode, offset, length);
    }

    /**
     * Spaces are ignored; an odd trailing digit is dropped. null or "" gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) return new byte[0];
        String s = hex.replace(" ", "").toUpperCase(Locale.ROOT);
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) | Character.digit(s.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /** Same as {@link #hexToBytes(String)}; used for keys held as hex text. */
    public static byte[] toHexChars(String hex) {
        return hexToBytes(hex);
    }

    /** The low size bytes of value, most significant first. */
    public static byte[] intToBytes(int value, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[size - 1 - i] = (byte) (value >> (8 * i));
        }
        return out;
    }
}
