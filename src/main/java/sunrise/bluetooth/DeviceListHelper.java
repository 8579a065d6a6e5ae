/*
 * Lists Bluetooth devices whose names start with "SR" through a DiscoveryCallback. star registers
 * one receiver for found-device and discovery-finished broadcasts, reports already bonded matches
 * at once, then starts a scan; the receiver reports unbonded matches as they appear and calls
 * complete when the scan ends. stop cancels the scan and unregisters the receiver using the
 * context given to star. The single enum constant is shared, and each star call replaces its
 * context and callback.
 */
package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renletro.reader2.Logger2;

import java.util.Set;

public enum DeviceListHelper {

    INTANCE;

    private static final String TAG = "DeviceListHelper";
    private BluetoothAdapter mBtAdapter;
    private Context context;
    private DiscoveryCallback discoveryCallback;

    public void star(Context context, DiscoveryCallback discoveryCallback) {
        this.context = context;
        this.discoveryCallback = discoveryCallback;
        IntentFilter filter2 = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        this.context.registerReceiver(mReceiver, filter2);
        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.context.registerReceiver(mReceiver, filter);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // When Bluetooth is off only failed is called, but the receiver stays registered, so stop
        // is still needed.
        if (!mBtAdapter.isEnabled()) {
            this.discoveryCallback.failed(new Exception("蓝牙未开启"));
        } else {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getName() != null && device.getName().startsWith("SR")) {
                        if (this.discoveryCallback != null) {
                            this.discoveryCallback.discovered(
                                    device.getName(),
                                    device.getAddress());
                        }
                    }
                }
            }
            doDiscovery();
        }
    }

    private void doDiscovery() {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    public void stop() {
        try {
            if (mBtAdapter != null)
                mBtAdapter.cancelDiscovery();
            // Exceptions here, such as from calling stop before star or calling it twice, are
            // logged and otherwise ignored.
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }

    }


    /**
     * One receiver instance is registered for both actions, so the single unregisterReceiver call
     * in stop removes both.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Bonded devices are skipped here because star has already reported them from the
                // bonded list, so they are not reported a second time.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED
                        && device.getName() != null
                        && !device.getName().equals("")
                        && device.getName().startsWith("SR")) {
                    if (discoveryCallback != null) {
                        discoveryCallback.discovered(
                                device.getName(), device.getAddress());
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                if (discoveryCallback != null) {
                    discoveryCallback.complete();
                }
            }
        }

    };

}
