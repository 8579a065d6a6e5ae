package com.lorritia.core.helper;

import android.content.ContentResolver;
import android.provider.Settings;

import timber.log.Timber;

/**
 * Whether the device's location service is switched on.
 */
public class MapHelper {

    public static boolean enabled(ContentResolver resolver) {
        try {
            int mode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            Timber.w(e, "location mode");
            return false;
        }
    }
}
