// Stand-in for the Lanke NFC ID-card library (not served by any registry here): its config helper; a Lanke / Winuxin (维诺信) device is one whose android.os.Build says so.
package com.lanke.nfcreadlibrary.utils;

import android.os.Build;

import java.util.Locale;

public final class ConfigUtils {
    private ConfigUtils() { }

    public static boolean isTrueDevice() {
        String id = (Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL).toLowerCase(Locale.ROOT);
        return id.contains("lanke") || id.contains("wnx") || id.contains("维诺信");
    }
}
