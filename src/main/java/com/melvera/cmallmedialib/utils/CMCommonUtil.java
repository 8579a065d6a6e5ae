package com.melvera.cmallmedialib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Small helpers of the media SDK.
 */
public final class CMCommonUtil {

    private static String sUuid;

    private CMCommonUtil() {
    }

    /** An id for this app installation run (no separators), used when no device number is known. */
    public static synchronized String getMyUUID2() {
        if (sUuid == null) {
            sUuid = UUID.randomUUID().toString().replace("-", "");
        }
        return sUuid;
    }

    public static boolean isNetWorkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
