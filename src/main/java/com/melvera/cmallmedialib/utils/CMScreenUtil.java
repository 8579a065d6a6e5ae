package com.melvera.cmallmedialib.utils;

import android.content.Context;

/**
 * Screen size and unit conversion.
 */
public final class CMScreenUtil {

    private CMScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
