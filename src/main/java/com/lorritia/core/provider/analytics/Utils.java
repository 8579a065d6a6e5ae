package com.lorritia.core.provider.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for analytics records and file names.
 */
public final class Utils {

    private Utils() {
    }

    /** Local time as yyyyMMdd'T'HHmmss plus 9 nanosecond digits, safe in file names. */
    public static String toISO8601NanoSimple(NanoDate date) {
        String base = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.CHINA).format(new Date(date.getTime()));
        return base + String.format(Locale.ROOT, "%09d", date.getNanos());
    }
}
