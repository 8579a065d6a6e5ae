/*
 * Mutable holder that pairs an integer code fixed at construction with a boolean flag, which
 * starts false.
 */
package com.renletro.device;

public class DeviceState {

	public int code;
	public boolean flag;

	public DeviceState(int code) {
		super();
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}

}
