package com.renletro.util;

public class StringUtil {

    /** null, "" and "null" count as empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
