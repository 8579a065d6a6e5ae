package com.melvera.rtc.alib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between time stamps and date text.
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text (a plain number is taken as milliseconds);
     * -1 when it is neither.
     */
    public static long string2Millis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1;
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
