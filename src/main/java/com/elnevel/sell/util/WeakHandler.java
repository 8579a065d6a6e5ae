package com.elnevel.sell.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its {@link Handler.Callback} (usually an activity) only weakly,
 * so pending messages do not keep a finished screen alive. Messages that arrive after the callback
 * is gone are dropped. Posted runnables run as with a plain Handler.
 */
public class WeakHandler {

    private final Handler mHandler;

    public WeakHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        mHandler = new Handler(Looper.getMainLooper(), new WeakCallback(callback));
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public final boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    private static final class WeakCallback implements Handler.Callback {
        private final WeakReference<Handler.Callback> mCallback;

        WeakCallback(Handler.Callback callback) {
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            // A collected callback consumes the message so nothing else handles it.
            return callback == null || callback.handleMessage(msg);
        }
    }
}
