package com.newland.mtype;

import com.newland.mtype.conn.DeviceConnParams;

/**
 * 已连接的设备
 */
public interface Device {
	DeviceInfo getDeviceInfo();

	/** 更新连接参数 */
	void setBundle(DeviceConnParams params);

	/** 取标准模块，设备没有该模块时为 null */
	Module getStandardModule(ModuleType type);
}
