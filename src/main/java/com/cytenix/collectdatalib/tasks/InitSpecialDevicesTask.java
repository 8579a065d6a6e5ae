package com.cytenix.collectdatalib.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cytenix.collectdatalib.services.LoadLTESpecialDeviceConfigService;

import collectlib.lte.config.util.LteConfigManager;
import timber.log.Timber;

/**
 * Gets the device-specific LTE collection settings ready before collecting.
 */
public final class InitSpecialDevicesTask {

    private InitSpecialDevicesTask() {
    }

    /**
     * Opens the settings now and loads them in {@link LoadLTESpecialDeviceConfigService}; where
     * that service is not declared, on a background thread instead.
     */
    public static void initSpecialDevice(Context context) {
        final Context app = context.getApplicationContext();
        LteConfigManager.init(app);
        ComponentName started = null;
        try {
            started = app.startService(new Intent(app, LoadLTESpecialDeviceConfigService.class));
        } catch (RuntimeException e) {
            Timber.w(e, "initSpecialDevice: service not started");
        }
        if (started == null) {
            new Thread(() -> LteConfigManager.loadConfig(app), "lte-config").start();
        }
    }
}
