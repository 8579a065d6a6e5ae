package com.renletro.reader2;

import timber.log.Timber;

/**
 * Reader log, handed on to Timber.
 */
public class Logger {

    public static void debug(String tag, String msg) { Timber.tag(tag).d(msg); }
    public static void debug(String tag, String msg, Throwable e) { Timber.tag(tag).d(e, msg); }
    public static void info(String msg) { Timber.i(msg); }
    public static void info(String tag, String msg) { Timber.tag(tag).i(msg); }
    public static void error(String msg) { Timber.e(msg); }
    public static void error(String tag, String msg) { Timber.tag(tag).e(msg); }
}
