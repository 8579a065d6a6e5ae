package com.melvera.rtc.alib;

import android.view.View;

/**
 * Click listeners that ignore repeated clicks within a time window.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    /** Sets listener on view; a click within durationMillis of the previous one is dropped. */
    public static void applySingleDebouncing(View view, final long durationMillis,
            final View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long mLastClick;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - mLastClick < durationMillis) {
                    return;
                }
                mLastClick = now;
                listener.onClick(v);
            }
        });
    }
}
