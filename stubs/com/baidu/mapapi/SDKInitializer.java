// Stand-in for the Baidu map SDK (not served by any registry here): keeps the application context the stand-ins use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void setAgreePrivacy(Context context, boolean agree) {
        remember(context);
    }

    /** The application context given at set-up, else the running application. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return sContext;
    }

    private static void remember(Context context) {
        if (context != null) sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
