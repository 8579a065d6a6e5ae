/*
 * Foreground check that answers true on every call, regardless of state.
 */
package com.melvera.rtc.alib;

public class ActivityUtils {

    public static boolean isAppForeground() {
        return true;
    }

}
