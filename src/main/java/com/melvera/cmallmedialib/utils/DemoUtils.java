/*
 * Returns the app's launcher icon resource id from its ApplicationInfo, or -1 when the context is
 * null.
 */
package com.melvera.cmallmedialib.utils;

import android.content.Context;

public class DemoUtils {

    public static int getLauncherIcon(Context context) {
        if (context == null){
            return -1;
        }
        return context.getApplicationInfo().icon;
    }
}
