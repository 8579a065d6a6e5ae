package com.newland.me;

/**
 * 取共享的设备管理
 */
public class ConnUtils {
	private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

	private ConnUtils() {
	}

	public static DeviceManager getDeviceManager() {
		return DEVICE_MANAGER;
	}
}
