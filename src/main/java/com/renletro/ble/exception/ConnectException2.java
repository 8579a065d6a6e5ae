/*
 * Connection error value that keeps the GATT handle and the raw status, and prints both before the
 * base fields.
 */
package com.renletro.ble.exception;

import android.bluetooth.BluetoothGatt;

public class ConnectException2 extends BleException {
	public BluetoothGatt gatt;
	public int gattStatus;

	public ConnectException2(BluetoothGatt bluetoothGatt, int gattStatus) {
		// Uses the same code, 101, and the same text as GattException, so only the class and the
		// extra fields tell the two apart.
		super(101, "Gatt Exception Occurred! ");
		this.gatt = bluetoothGatt;
		this.gattStatus = gattStatus;
	}

	@Override
	public String toString() {
		return "ConnectException{" +
				"gattStatus=" + gattStatus +
				", bluetoothGatt=" + gatt +
				"} " + super.toString();
	}
}
