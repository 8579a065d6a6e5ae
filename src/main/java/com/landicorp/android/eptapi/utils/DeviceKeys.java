package com.landicorp.android.eptapi.utils;

/**
 * 设备实例的键：包名 + 设备名.
 */
public class DeviceKeys {
	/**
	 * Separator that cannot occur in an Android package name.
	 */
	private static final String SEPARATOR = "#";

	private DeviceKeys() {
	}

	/**
	 * "com.a" and "PINPAD" give "com.a#PINPAD".
	 */
	public static String createKey(String packageName, String deviceName) {
		return packageName + SEPARATOR + deviceName;
	}

	/**
	 * True when the key was made by {@link #createKey(String, String)} for this package.
	 */
	public static boolean matchPackageName(String key, String packageName) {
		if (key == null || packageName == null) {
			return false;
		}
		return key.startsWith(packageName + SEPARATOR);
	}
}
