package com.lorritia.core.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.obmemex.shared.AppCompat;

import java.util.UUID;

/**
 * Device identifier for devices without OAID: a UUID derived from the build fields and ANDROID_ID,
 * stable across reinstalls of the same build on the same device.
 */
public class UniqueIDFactory {

    @SuppressLint("HardwareIds")
    public static String getUniqueID() {
        String pseudo = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(AppCompat.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String seed = androidId == null ? Build.FINGERPRINT : androidId;
        return new UUID(pseudo.hashCode(), seed.hashCode()).toString();
    }
}
