package com.melvera.rtcsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timer on a Handler: after the delay given to startTimer the callback runs; with looping set the
 * timer starts again with the same delay as long as the callback returns true.
 */
public class ECTimerHandler extends Handler {

    /** Runs when the timer expires; returning false ends a looping timer. */
    public interface CallBack {
        boolean onTimerExpired();
    }

    private static final int MSG_TIMER = 0x1234;

    private final CallBack mCallBack;
    private final boolean mLooping;
    private long mInterval;

    public ECTimerHandler(CallBack callBack, boolean looping) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callBack, looping);
    }

    public ECTimerHandler(Looper looper, CallBack callBack, boolean looping) {
        super(looper);
        this.mCallBack = callBack;
        this.mLooping = looping;
    }

    public void startTimer(long delayMillis) {
        mInterval = delayMillis;
        stopTimer();
        sendEmptyMessageDelayed(MSG_TIMER, delayMillis);
    }

    public void stopTimer() {
        removeMessages(MSG_TIMER);
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TIMER || mCallBack == null) {
            return;
        }
        if (mCallBack.onTimerExpired() && mLooping) {
            sendEmptyMessageDelayed(MSG_TIMER, mInterval);
        }
    }

    @Override
    public String toString() {
        return "ECTimerHandler(looping=" + mLooping + ", interval=" + mInterval + ")";
    }
}
