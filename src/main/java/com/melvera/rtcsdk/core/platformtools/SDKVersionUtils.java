package com.melvera.rtcsdk.core.platformtools;

import android.os.Build;

/**
 * Comparisons with the running Android API level.
 */
public final class SDKVersionUtils {

    private SDKVersionUtils() {
    }

    public static boolean isGreaterorEqual(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isSmallerorEqual(int apiLevel) {
        return Build.VERSION.SDK_INT <= apiLevel;
    }
}
