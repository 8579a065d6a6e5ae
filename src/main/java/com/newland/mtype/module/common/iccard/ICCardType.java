package com.newland.mtype.module.common.iccard;

/**
 * IC 卡类型
 */
public enum ICCardType {
	/** CPU 卡 */
	CPUCARD
}
