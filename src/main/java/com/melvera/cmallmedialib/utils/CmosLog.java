package com.melvera.cmallmedialib.utils;

import timber.log.Timber;

/**
 * Debug log of the media SDK.
 */
public final class CmosLog {

    private CmosLog() {
    }

    public static void d(String tag, String msg) {
        Timber.tag(tag).d("%s", msg);
    }
}
