/*
 * Runs one shared 60-second countdown with one-second ticks and forwards each tick and the finish
 * to a single registered TimerBack listener. All state is static, so every caller shares the same
 * timer, and time mirrors the milliseconds left at the last tick. Calling CountDownTimer again
 * while a countdown is active restarts it from that remaining time instead of from 60 seconds.
 */
package com.melvera.cmallmedialib.utils.encode;

import android.os.CountDownTimer;

public class CountDownTimerUtil {
    private static CountDownTimer counter;
    /**
     * Remaining milliseconds as of the latest tick; reset to 0 on finish or stop.
     */
    private static long time;
    private static TimerBack mTimerBack;

    public static void CountDownTimer() {
        // A null counter means no countdown is active, so a fresh 60-second one starts.
        if (counter == null) {
            counter = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTimerBack != null) {
                        mTimerBack.onTick(millisUntilFinished);
                    }
                    time = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (mTimerBack != null) {
                        mTimerBack.onFinish();
                    }
                    time = 0L;
                    counter.cancel();
                    counter = null;
                }
            };
            counter.start();
        } else {
            // Replaces the running timer with one that starts from the last recorded remaining
            // time, so 42000 ms left at the last tick gives a new 42-second countdown.
            counter.cancel();
            counter = null;
            CountDownTimer newCounter = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTimerBack != null) {
                        mTimerBack.onTick(millisUntilFinished);
                    }
                    time = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (mTimerBack != null) {
                        mTimerBack.onFinish();
                    }
                    time = 0L;
                    counter.cancel();
                    counter = null;
                }
            };
            newCounter.start();
            // Stored after start so that isCounterEmpty reports it as active and its onFinish can
            // clear it.
            counter = newCounter;
        }
    }

    public static boolean isCounterEmpty() {
        return counter == null;
    }

    public static void setTimerBackBack(TimerBack timerBack) {
        mTimerBack = timerBack;
    }

    public static void stopCountDownTimer() {
        // Clears the remaining time together with the timer; the registered listener stays in
        // place.
        time = 0L;
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
    }

    public interface TimerBack {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
