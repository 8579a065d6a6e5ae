/*
 * Abstract serializable base for BLE error values, not a Throwable: it carries a numeric code and
 * a description, and each subclass constructor fixes both.
 */
package com.renletro.ble.exception;

import java.io.Serializable;

public abstract class BleException implements Serializable {
	public int code;
	public String description;

	public BleException(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "BleException { code=" + code + ", description='" + description + '\'' + '}';
	}
}
