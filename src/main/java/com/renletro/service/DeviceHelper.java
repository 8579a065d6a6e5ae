package com.renletro.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renletro.log.DebugLog;

/**
 * Main-thread handler of the card detector. Message 1 (IC card found) starts the contact-card
 * flow of the device setup.
 */
public class DeviceHelper {

    private static volatile DeviceHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DebugLog.debug(DeviceHelper.class, "handleMessage what=" + msg.what);
            if (msg.what == 1) {
                DeviceSetup.getInstance().start();
            }
        }
    };

    public static DeviceHelper getInstance() {
        if (sInstance == null) {
            synchronized (DeviceHelper.class) {
                if (sInstance == null) sInstance = new DeviceHelper();
            }
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
