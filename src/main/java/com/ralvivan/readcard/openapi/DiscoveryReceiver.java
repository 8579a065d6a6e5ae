package com.ralvivan.readcard.openapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes Bluetooth discovery results to the SDK's discovery callback.
 */
class DiscoveryReceiver extends BroadcastReceiver {

    private final CardSDK sdk;

    DiscoveryReceiver(CardSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CardSDK.DiscoveryCallback callback = sdk.onDiscoveryCallback;
        if (callback == null) return;
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getName() != null) {
                callback.discovered(device.getName(), device.getAddress());
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            callback.complete();
        }
    }
}
