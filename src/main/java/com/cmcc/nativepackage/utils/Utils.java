package com.cmcc.nativepackage.utils;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Swaps the two digits of every pair, as stored on the SIM: "9868" gives "8986". An odd
     * trailing digit stays at the end.
     */
    public static String getBCD(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i + 1 < s.length(); i += 2) {
            sb.append(s.charAt(i + 1)).append(s.charAt(i));
        }
        if (i < s.length()) sb.append(s.charAt(i));
        return sb.toString();
    }
}
