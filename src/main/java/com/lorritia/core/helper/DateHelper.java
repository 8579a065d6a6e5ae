package com.lorritia.core.helper;

import java.util.Date;

/**
 * The date helper under this package's name: formatting and parsing hand on to
 * {@link com.obmemex.shared.helper.DateHelper}; adds the once-a-day check on a stored time.
 */
public final class DateHelper {
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateHelper() {
    }

    public static String getNow() {
        return com.obmemex.shared.helper.DateHelper.getNow();
    }

    public static String getNow(String pattern) {
        return com.obmemex.shared.helper.DateHelper.getNow(pattern);
    }

    public static long getNowMillis() {
        return com.obmemex.shared.helper.DateHelper.getNowMillis();
    }

    public static String getFileTime() {
        return com.obmemex.shared.helper.DateHelper.getFileTime();
    }

    public static String format(String pattern) {
        return com.obmemex.shared.helper.DateHelper.format(pattern);
    }

    public static String format(String pattern, Date date) {
        return com.obmemex.shared.helper.DateHelper.format(pattern, date);
    }

    public static String format(String pattern, long millis) {
        return com.obmemex.shared.helper.DateHelper.format(pattern, millis);
    }

    /**
     * A date given as text (yyyyMMddHHmmss, yyyy-MM-dd HH:mm:ss or yyyy-MM-dd) in another pattern;
     * text in none of these comes back unchanged.
     */
    public static String format(String pattern, String date) {
        if (date == null || date.isEmpty()) return "";
        for (String source : new String[]{"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat(source, java.util.Locale.CHINA);
            in.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date parsed = in.parse(date, position);
            if (parsed != null && position.getIndex() == date.length()) return format(pattern, parsed);
        }
        return date;
    }

    public static Date parse(String pattern, String date) {
        return com.obmemex.shared.helper.DateHelper.parse(pattern, date == null ? "" : date);
    }

    /** Whether at least one day has passed since lastMillis (0 = never): true when it has. */
    public static boolean intervalOnyDay(long lastMillis) {
        return getNowMillis() - lastMillis >= ONE_DAY_MILLIS;
    }
}
