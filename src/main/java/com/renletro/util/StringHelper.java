package com.renletro.util;

public class StringHelper {

    /** Joins the non-null parts with sep; null or no parts give "". */
    public static String join(String[] parts, String sep) {
        if (parts == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null) continue;
            if (sb.length() > 0) sb.append(sep);
            sb.append(p);
        }
        return sb.toString();
    }
}
