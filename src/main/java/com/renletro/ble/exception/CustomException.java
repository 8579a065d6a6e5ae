/*
 * Error value with code 102 and a caller-supplied description.
 */
package com.renletro.ble.exception;

public class CustomException extends BleException {
	public CustomException(String description) {
		super(102, description);
	}
}
