package com.renletro.reader2;

public class StringUtils {

    /** null, "" and "null" count as empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
