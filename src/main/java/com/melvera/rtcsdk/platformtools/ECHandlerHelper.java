package com.melvera.rtcsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on the main thread (static helpers) or on a worker thread owned by each instance.
 * The worker thread starts with the instance; quit it through getLooper().quit().
 */
public class ECHandlerHelper {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final HandlerThread mThread;
    private final Handler mThreadHandler;

    public ECHandlerHelper() {
        mThread = new HandlerThread("ECHandlerHelper");
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
    }

    public Looper getLooper() {
        return mThread.getLooper();
    }

    /** Queues the runnable on this instance's worker thread. */
    public boolean postRunnOnThead(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        return mThreadHandler.post(runnable);
    }


    /** Queues the runnable on the main thread. */
    public static boolean postRunnOnUI(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        return UI_HANDLER.post(runnable);
    }

    public static boolean postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return false;
        }
        return UI_HANDLER.postDelayed(runnable, delayMillis);
    }
}
