package com.cyvalio.dzg;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Searches for Bluetooth readers: paired devices first, then a discovery; each device with a
 * name is reported, then complete() when the discovery ends.
 */
class BluetoothClient {

    private static final String TAG = "BluetoothClient";

    private Context context;
    private BluetoothAdapter adapter;
    private DiscoveryCallback callback;
    private boolean registered;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getName() != null && !device.getName().isEmpty()
                        && device.getBondState() != BluetoothDevice.BOND_BONDED && callback != null) {
                    callback.discovered(device.getName(), device.getAddress());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                started = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && started && callback != null) {
                callback.complete();
            }
        }
    };

    void startDiscovery(Context context, DiscoveryCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            if (callback != null) callback.failed(new Exception("当前设备不支持蓝牙"));
            return;
        }
        if (!adapter.isEnabled()) {
            if (callback != null) callback.failed(new Exception("蓝牙未开启"));
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        started = false;
        this.context.registerReceiver(receiver, filter);
        registered = true;
        if (callback != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getName() != null) callback.discovered(device.getName(), device.getAddress());
            }
        }
        if (adapter.isDiscovering()) adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    void stopDiscovery() {
        try {
            if (adapter != null) adapter.cancelDiscovery();
            if (registered && context != null) context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.d(TAG, "stopDiscovery: " + e.getMessage());
        }
        registered = false;
    }
}
