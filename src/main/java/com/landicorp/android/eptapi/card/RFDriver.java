package com.landicorp.android.eptapi.card;

/**
 * 非接（射频）CPU 卡驱动
 */
public class RFDriver extends CpuCardDriver<RFDriver> {
	public RFDriver(String deviceName) {
		super(deviceName);
	}
}
