package com.melvera.rtc.alib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context for the RTC helpers and runs work on the main thread.
 */
public final class ALib {

    private static Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ALib() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** The application context; null until init has run (callers such as SharedPreferencesUtil fall back then). */
    public static Context getContext() {
        return sContext;
    }

    /** Runs the task now when on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
