package com.elnevel.sell.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Countdowns for code buttons and splash skips.
 */
public final class TimerUtils {

    private TimerUtils() {
    }

    /**
     * Counts down once a second on the main thread: emits {@code seconds}, {@code seconds - 1},
     * … 1 (the first value at once), then completes.
     */
    public static Flowable<Integer> onCountDown(final int seconds) {
        final int count = Math.max(seconds, 0);
        return Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(count)
                .map(tick -> count - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
