package com.melvera.cmallmediartccommon;

import android.content.Context;

import com.melvera.rtc.alib.ALib;

/**
 * Keys shared with the customer-service platform. They are not part of the app: they are read
 * from the "cmallmedia_keys" settings (aes_key, rsa_private_key) that the deployment fills in.
 */
public final class SecretSettings {

    private static final String PREFS = "cmallmedia_keys";

    private SecretSettings() {
    }

    public static String get(String name) {
        Context context = ALib.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, null);
    }
}
