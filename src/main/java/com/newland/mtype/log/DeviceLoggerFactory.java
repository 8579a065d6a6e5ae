package com.newland.mtype.log;

/**
 * 取设备日志
 */
public class DeviceLoggerFactory {
	private DeviceLoggerFactory() {
	}

	public static DeviceLogger getLogger(Class<?> clazz) {
		return new DeviceLogger(clazz.getSimpleName());
	}
}
