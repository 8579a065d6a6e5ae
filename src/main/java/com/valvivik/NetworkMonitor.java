package com.valvivik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Logs network changes as SDK events once enabled.
 */
public class NetworkMonitor {

    private static volatile boolean sEnabled;

    public static synchronized void enable(Context context) {
        if (sEnabled || context == null) return;
        sEnabled = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                LogHelper.event(3001);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
