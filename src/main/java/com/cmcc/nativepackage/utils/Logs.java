package com.cmcc.nativepackage.utils;

import timber.log.Timber;

/**
 * Log of the card SDK, handed on to Timber.
 */
public class Logs {

    private static volatile boolean sInited;

    public static void initLog() {
        sInited = true;
    }

    public static void i(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }
}
