package com.renletro.reader2;

import timber.log.Timber;

/**
 * Reader SDK log: every level goes to Timber under the given tag (or "Reader" when none).
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "Reader";

    public static void d(String msg) { Timber.tag(DEFAULT_TAG).d(msg); }
    public static void d(String tag, String msg) { Timber.tag(tag).d(msg); }
    public static void d(String msg, Throwable e) { Timber.tag(DEFAULT_TAG).d(e, msg); }
    public static void d(String tag, String msg, Throwable e) { Timber.tag(tag).d(e, msg); }

    public static void debug(String msg) { d(msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debug(String msg, Throwable e) { d(msg, e); }
    public static void debug(String tag, String msg, Throwable e) { d(tag, msg, e); }

    public static void i(String tag, String msg) { Timber.tag(tag).i(msg); }
    public static void info(String msg) { Timber.tag(DEFAULT_TAG).i(msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String msg) { info(msg); }

    public static void warn(String msg) { Timber.tag(DEFAULT_TAG).w(msg); }
    public static void warn(String tag, String msg) { Timber.tag(tag).w(msg); }

    public static void e(String msg) { Timber.tag(DEFAULT_TAG).e(msg); }
    public static void e(String tag, String msg) { Timber.tag(tag).e(msg); }
    public static void error(String msg) { e(msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void error(String msg, Throwable e) { Timber.tag(DEFAULT_TAG).e(e, msg); }
    public static void error(String tag, String msg, Throwable e) { Timber.tag(tag).e(e, msg); }
    public static void logError(String msg) { e(msg); }
    public static void logError(String tag, String msg) { e(tag, msg); }
    public static void logException(String tag, String msg, Throwable e) { error(tag, msg, e); }

    public static void log(String msg) { d(msg); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void logDebug(String tag, String msg) { d(tag, msg); }
    public static void logWithTag(String tag, String msg) { d(tag, msg); }
}
