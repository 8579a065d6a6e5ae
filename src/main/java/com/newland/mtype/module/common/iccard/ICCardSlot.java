package com.newland.mtype.module.common.iccard;

/**
 * IC 卡座
 */
public enum ICCardSlot {
	/** 第一卡座 */
	IC1
}
