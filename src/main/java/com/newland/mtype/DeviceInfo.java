package com.newland.mtype;

/**
 * 设备信息
 */
public interface DeviceInfo {
	/** 设备序列号 */
	String getSN();
}
