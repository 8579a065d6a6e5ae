/*
 * Error value with code 100 and a fixed timeout description.
 */
package com.renletro.ble.exception;

public class TimeoutException extends BleException {

	public TimeoutException() {
		super(100, "Timeout Exception Occurred!");
	}
}
