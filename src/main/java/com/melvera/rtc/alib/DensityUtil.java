package com.melvera.rtc.alib;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp in pixels on this display, rounded. */
    public static int getDisplayMetrics(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
