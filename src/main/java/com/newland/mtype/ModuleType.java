package com.newland.mtype;

/**
 * 设备标准模块类型
 */
public enum ModuleType {
	/** 接触式 IC 卡读卡器 */
	COMMON_ICCARDREADER,
	/** 非接触式读卡器 */
	COMMON_RFCARDREADER
}
