package com.landicorp.android.eptapi.card;

/**
 * CPU 卡驱动：EMV 内核通过驱动名找到终端上的读卡设备.
 *
 * @param <T> 具体驱动类型
 */
public abstract class CpuCardDriver<T extends CpuCardDriver<T>> {
	private final String deviceName;

	protected CpuCardDriver(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
