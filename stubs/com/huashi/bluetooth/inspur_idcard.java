// Stand-in for the Huashi Bluetooth ID-card reader SDK (not served by any registry here): no Huashi reader can be reached here (its answers are signed with the vendor's keys), so a read fails through the callback.
package com.huashi.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class inspur_idcard {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public inspur_idcard(Context context) {
        this.context = context;
    }

    public void read(String photoPath, final String mac, final ReadIDCallback callback) {
        stopped = false;
        main.post(() -> {
            if (stopped || callback == null) return;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                callback.failed(new Exception("设备不支持蓝牙"));
            } else if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
                callback.failed(new Exception("蓝牙地址无效: " + mac));
            } else {
                callback.failed(new Exception("未连接到华视读卡器: " + mac));
            }
        });
    }

    public void stopDiscovery() {
        stopped = true;
    }
}
