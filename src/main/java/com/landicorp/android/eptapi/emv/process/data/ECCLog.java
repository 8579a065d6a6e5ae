package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 电子现金圈存日志项
 */
public class ECCLog extends CStruct {
	/** PUT DATA P1 */
	public byte putDataP1;
	/** PUT DATA P2 */
	public byte putDataP2;
	/** 圈存前余额（BCD） */
	public byte[] amountBefore = new byte[6];
	/** 圈存后余额（BCD） */
	public byte[] amountAfter = new byte[6];
	/** 交易日期 YYMMDD（BCD） */
	public byte[] date = new byte[3];
	/** 交易时间 HHMMSS（BCD） */
	public byte[] time = new byte[3];
	/** 终端国家代码 */
	public byte[] countryCode = new byte[2];
	/** 商户名称 */
	public byte[] merchantName = new byte[20];
	/** 应用交易计数器 */
	public byte[] atc = new byte[2];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "putDataP1", "putDataP2", "amountBefore", "amountAfter", "date", "time",
				"countryCode", "merchantName", "atc" };
	}
}
