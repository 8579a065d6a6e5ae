package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 读记录得到的卡片数据
 */
public class RecordData extends CStruct {
	/** 主账号长度 */
	public byte panLen;
	/** 主账号（ASCII） */
	public byte[] pan = new byte[19];
	/** 卡序号 */
	public byte panSn;
	/** 二磁道等效数据长度 */
	public byte track2Len;
	/** 二磁道等效数据（ASCII） */
	public byte[] track2 = new byte[37];
	/** 失效日期 YYMMDD（BCD） */
	public byte[] expiry = new byte[3];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "panLen", "pan", "panSn", "track2Len", "track2", "expiry" };
	}
}
