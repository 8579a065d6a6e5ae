package com.lorritia.common.chart;

import android.content.res.Resources;

/**
 * Unit helpers of the chart views.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * dp to pixels on this screen.
     */
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
