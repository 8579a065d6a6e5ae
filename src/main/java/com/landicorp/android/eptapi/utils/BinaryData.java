package com.landicorp.android.eptapi.utils;

/**
 * 可与服务端二进制结构互转的数据.
 */
public interface BinaryData {
	byte[] toBinary();

	void fromBinary(byte[] data);
}
