package com.melvera.cmallmedialib.utils;

import android.util.Log;

/**
 * Writes media SDK log lines (with the stack trace of an error, if given) to the SDK's log file
 * through LogUtils.
 */
public final class CMLog {

    private static final String TAG = "CMLog";

    private CMLog() {
    }

    public static void writeLog(String msg, Throwable tr) {
        String text = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
        LogUtils.writeLog(TAG, text);
    }
}
