package com.valvivik;

import timber.log.Timber;

/**
 * Event log of the security SDK. Events are always logged; traces only while detailEnabled.
 */
public class LogHelper {

    private static final String TAG = "MSec";

    public static volatile boolean detailEnabled;

    public static void event(int code) {
        Timber.tag(TAG).i("event %d", code);
    }

    public static void log(int code) {
        Timber.tag(TAG).d("log %d", code);
    }

    public static void trace(int code) {
        if (detailEnabled) Timber.tag(TAG).v("trace %d", code);
    }
}
