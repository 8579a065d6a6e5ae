package com.melvera.rtcsdk.core.platformtools;

import android.content.Context;

/**
 * Looks up the application's resources by name, so the SDK needs no compiled R class.
 */
public final class ResourceReflex {

    private static Context sContext;

    private ResourceReflex() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** Id of res/raw/name in the application; 0 when there is none or init was not called. */
    public static int getResRawID(String name) {
        if (sContext == null || name == null) {
            return 0;
        }
        return sContext.getResources().getIdentifier(name, "raw", sContext.getPackageName());
    }
}
