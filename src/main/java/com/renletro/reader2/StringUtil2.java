package com.renletro.reader2;

public class StringUtil2 {

    /** null, "" and "null" count as empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
