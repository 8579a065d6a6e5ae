package com.lorritia.core.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks coming within 800 ms of the last one it passed on.
 */
public abstract class OnNoRepeatedClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 800L;
    private long lastClick;

    public abstract void onNoRepeatedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) return;
        lastClick = now;
        onNoRepeatedClick(v);
    }
}
