package com.newland.mtype.module.common.rfcard;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

/**
 * 非接触式读卡模块
 */
public interface RFCardModule extends Module {
	RFResult powerOn(RFCardType cardType, int timeout);

	RFResult powerOn(RFCardType cardType, int timeout, String extraInfo);

	RFResult powerOn(RFCardType[] cardTypes, int duration, TimeUnit timeUnit);

	void powerOff(int timeout);

	RFResult searchCard(RFCardType cardType, int timeout);

	byte[] preventConflict();

	void chooseCard(byte[] cardId);

	/** 发送 APDU，返回卡片应答 */
	byte[] call(byte[] apduData, long timeout, TimeUnit timeUnit);

	void loadKey(RFKeyMode keyMode, int keySlot);

	void storeKey(RFKeyMode keyMode, int keySlot, byte[] key);

	void authenticateByLoadedKey(RFKeyMode keyMode, byte[] region, int sector);

	void authenticateByExtendKey(RFKeyMode keyMode, byte[] region, int sector, byte[] extendKeyId);

	byte[] readDataBlock(int addr);

	void writeDataBlock(int addr, byte[] data);

	void incrementOperation(int sector, byte[] value);

	void decrementOperation(int sector, byte[] value);
}
