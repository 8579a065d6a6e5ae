/*
 * Adds abstract hooks to Android's BluetoothGattCallback for connection state, operation status
 * and responses, the first three passing a ScanResult2, plus reset; subclasses must implement all
 * four.
 */
package com.renletro.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import com.renletro.ble.exception.BleException;
import com.renletro.device.ScanResult2;

public abstract class GattEventHandler extends BluetoothGattCallback {

    public abstract void onStatus(boolean isOnLine, ScanResult2 scanResult2, BluetoothGatt mBluetoothGatt, int newState);

    public abstract void onOperation(ScanResult2 scanResult2, BluetoothGatt mBluetoothGatt, int status);

    public abstract void onResponse(ScanResult2 scanResult2, BleException exception);

    public abstract void reset();
}
