package com.newland.mtype.module.common.iccard;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/**
 * 接触式 IC 卡模块
 */
public interface ICCardModule extends Module {
	/**
	 * 上电
	 *
	 * @return 复位应答 ATR
	 */
	byte[] powerOn(ICCardSlot slot, ICCardType type);

	/** 下电 */
	void powerOff(ICCardSlot slot, ICCardType type);

	/**
	 * 发送 APDU
	 *
	 * @return 卡片应答（含状态字）
	 */
	byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit timeUnit);
}
