package com.melvera.cmallmediartcbase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences of the RTC base (tokens, app key).
 */
public final class SharePreferenceUtil {

    private static final String NAME = "cmallmedia_rtc_base";

    private SharePreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
