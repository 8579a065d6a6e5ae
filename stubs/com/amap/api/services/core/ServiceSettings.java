// Stand-in for the AMap search SDK (not served by any registry here): privacy consent flags (kept, nothing else to do here).
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    private static boolean sPrivacyShown;
    private static boolean sPrivacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }
}
