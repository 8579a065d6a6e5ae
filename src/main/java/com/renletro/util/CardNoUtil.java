package com.renletro.util;

/**
 * Reads the fields of a magnetic track 2 ("PAN=YYMMSSS...").
 */
public class CardNoUtil {

    private static String track(byte[] track2, int length) {
        if (track2 == null) return "";
        return new String(track2, 0, Math.min(length, track2.length));
    }

    private static int separator(String t) {
        int i = t.indexOf('=');
        return i >= 0 ? i : t.indexOf('D');
    }

    public static String getCardNo(byte[] track2, int length) {
        String t = track(track2, length);
        int sep = separator(t);
        return sep > 0 ? t.substring(0, sep) : t;
    }

    /** YYMM after the separator. */
    public static String getExpiryDate(byte[] track2) {
        String t = track(track2, track2 == null ? 0 : track2.length);
        int sep = separator(t);
        return sep >= 0 && t.length() >= sep + 5 ? t.substring(sep + 1, sep + 5) : "";
    }

    /** The three digits after the expiry date. */
    public static String getServiceCode(byte[] track2) {
        String t = track(track2, track2 == null ? 0 : track2.length);
        int sep = separator(t);
        return sep >= 0 && t.length() >= sep + 8 ? t.substring(sep + 5, sep + 8) : "";
    }

    /** Keeps the first 6 and last 4 digits; with star the rest become '*'. */
    public static String maskCardNo(String cardNo, boolean star) {
        if (cardNo == null || cardNo.length() <= 10) return cardNo;
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
        for (int i = 6; i < cardNo.length() - 4; i++) sb.append(star ? '*' : ' ');
        return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
