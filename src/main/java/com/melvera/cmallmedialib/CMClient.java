package com.melvera.cmallmedialib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;

/**
 * Facts about the media SDK client sent with requests, and the stored service user.
 */
public final class CMClient {

    /** Version of this customer-service media SDK. */
    private static final String SDK_VERSION_NAME = "3.0.0";
    private static final String PREFS = "cm_client";
    private static final String KEY_USER_INFO = "interface_service_user_info";

    private CMClient() {
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getLocalVersionName() {
        return SDK_VERSION_NAME;
    }

    /** Keeps the service user of the current call, as JSON in private preferences. */
    public static void saveInterfaceServiceUserInfo(Activity activity, InterfaceServiceUserInfo info) {
        if (activity == null) {
            return;
        }
        activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_INFO, info == null ? null : new Gson().toJson(info))
                .apply();
    }
}
