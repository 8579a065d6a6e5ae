package com.landicorp.android.eptapi.device;

/**
 * 串口设备的连接通道
 */
public enum Channel {
	/** 有线串口 */
	WIRED,
	/** 经 Wifi 扩展坞 */
	WIFI,
	/** 经蓝牙扩展坞 */
	BT
}
