package com.melvera.rtc.alib;

/**
 * Reads resources through the context given to ALib.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return ALib.getContext().getString(resId);
    }
}
