package com.melvera.coreim.util;

import timber.log.Timber;

/**
 * Log output of the IM client.
 */
public final class EMLog {

    private EMLog() {
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e("%s", msg);
    }
}
