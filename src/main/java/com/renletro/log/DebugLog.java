package com.renletro.log;

import timber.log.Timber;

/**
 * Device service log. Messages are tagged with the simple name of the class that logs them and
 * handed on to Timber.
 */
public class DebugLog {

    private static volatile boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    private static String tag(Class<?> cls) {
        return cls == null ? "DebugLog" : cls.getSimpleName();
    }

    public static void debug(Class<?> cls, String msg) { Timber.tag(tag(cls)).d(msg); }
    public static void info(Class<?> cls, String msg) { Timber.tag(tag(cls)).i(msg); }
    public static void log(Class<?> cls, String msg) { Timber.tag(tag(cls)).d(msg); }
    public static void error(Class<?> cls, String msg) { Timber.tag(tag(cls)).e(msg); }
    public static void error(Class<?> cls, Throwable e) { Timber.tag(tag(cls)).e(e); }
    public static void error(Class<?> cls, Object report) { Timber.tag(tag(cls)).e(String.valueOf(report)); }
    public static void logException(Class<?> cls, Throwable e) { Timber.tag(tag(cls)).e(e); }
}
