package com.landicorp.android.eptapi.card;

/**
 * 接触式（插卡）CPU 卡驱动
 */
public class InsertDriver extends CpuCardDriver<InsertDriver> {
	public InsertDriver(String deviceName) {
		super(deviceName);
	}
}
