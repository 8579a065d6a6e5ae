package com.melvera.rtcsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;

import com.melvera.rtcsdk.ECDeviceType;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.MD5;

import java.util.UUID;

/**
 * Identity of this device towards the server: a stable device id and the device type code
 * (the ECDeviceType ordinal).
 */
public final class AndroidDeviceIdFactory {

    private static final String PREFS = "ECSDK_device";
    private static final String KEY_ID = "device_id";
    private static String sDeviceId;

    private AndroidDeviceIdFactory() {
    }

    /** MD5 of ANDROID_ID (or of a random id kept in preferences when there is none). */
    public static synchronized String get() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        Context context = YuntxPushCore.getContext();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            androidId = sp.getString(KEY_ID, null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString(KEY_ID, androidId).apply();
            }
        }
        sDeviceId = MD5.getMessageDigest(androidId.getBytes());
        return sDeviceId;
    }

    /** This device's type code: Android pad for large screens, otherwise Android phone. */
    public static int target() {
        Context context = YuntxPushCore.getContext();
        if (context != null) {
            int size = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return ECDeviceType.ANDROID_PAD.ordinal();
            }
        }
        return ECDeviceType.ANDROID_PHONE.ordinal();
    }

    /** The device type for a code; unknown codes give UN_KNOW. */
    public static ECDeviceType getDeviceType(int code) {
        ECDeviceType[] values = ECDeviceType.values();
        if (code < 0 || code >= values.length) {
            return ECDeviceType.UN_KNOW;
        }
        return values[code];
    }
}
