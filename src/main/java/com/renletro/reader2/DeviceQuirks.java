package com.renletro.reader2;

import android.os.Build;

/**
 * Phones whose Bluetooth stack needs a special way to open the reader's RFCOMM socket.
 */
public class DeviceQuirks {

    /** Some older Huawei and Lenovo phones only connect on a fixed RFCOMM channel. */
    public static boolean shouldUseFixChannel() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return Build.VERSION.SDK_INT < 21 && (brand.contains("huawei") || brand.contains("lenovo"));
    }

    /** From Android 10 on, only secure sockets are reliable. */
    public static boolean shouldUseSecure() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
