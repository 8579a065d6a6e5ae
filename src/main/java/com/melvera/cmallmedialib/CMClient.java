package com.melvera.cmallmedialib;

import android.app.Activity;
import android.os.Build;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.SPUtil;

/**
 * Facts about the media SDK client sent with requests, and the stored service user.
 */
public final class CMClient {

    /** Version of this customer-service media SDK. */
    private static final String SDK_VERSION_NAME = "3.0.0";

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

    /**
     * Keeps the service user of the current call where the IM events read it: SPUtil's object
     * "interfaceServiceUserInfo".
     */
    public static void saveInterfaceServiceUserInfo(Activity activity, InterfaceServiceUserInfo info) {
        if (activity == null) {
            return;
        }
        SPUtil.putObject(activity.getApplicationContext(), "interfaceServiceUserInfo", info);
    }
}
