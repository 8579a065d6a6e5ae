package com.renletro.util;

import java.util.Locale;

public class ByteHex {

    public static String bytesToHex(byte[] data, int length) {
        return toHexString(data, 0, length);
    }

    public static String toHex(byte[] data, int length) {
        return toHexString(data, 0, length);
    }

    public static String toHexString(byte[] data, int offset, int length) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < Math.min(data.length, offset + length); i++) {
            sb.append(String.format(Locale.ROOT, "%02X", data[i]));
        }
        return sb.toString();
    }

    /** The first length hex digits of hex as bytes. */
    public static byte[] hexToBytes(String hex, int length) {
        if (hex == null) return new byte[0];
        int n = Math.min(hex.length(), length) / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static boolean compare(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        if (a == null || b == null || a.length < aOffset + length || b.length < bOffset + length) return false;
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) return false;
        }
        return true;
    }
}
