/*
 * Error value with code 101 that holds only the raw GATT status; its string puts the status before
 * the base fields.
 */
package com.renletro.ble.exception;

public class GattException extends BleException {
	public int gattStatus;

	public GattException(int gattStatus) {
		super(101, "Gatt Exception Occurred! ");
		this.gattStatus = gattStatus;
	}

	@Override
	public String toString() {
		return "GattException{" +
				"gattStatus=" + gattStatus +
				"} " + super.toString();
	}
}
