package com.cytenix.collectdatalib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import collect.data.core.service.ServiceStopThread;

/**
 * Loads the device-specific LTE collection settings off the main thread, then stops itself.
 */
public class LoadLTESpecialDeviceConfigService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new ServiceStopThread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
