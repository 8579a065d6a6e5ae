package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 卡片交易日志项
 */
public class ICCLog extends CStruct {
	/** 交易日期 YYMMDD（BCD） */
	public byte[] date = new byte[3];
	/** 交易时间 HHMMSS（BCD） */
	public byte[] time = new byte[3];
	/** 授权金额（BCD） */
	public byte[] amount = new byte[6];
	/** 其他金额（BCD） */
	public byte[] otherAmount = new byte[6];
	/** 终端国家代码 */
	public byte[] countryCode = new byte[2];
	/** 交易货币代码 */
	public byte[] currencyCode = new byte[2];
	/** 商户名称 */
	public byte[] merchantName = new byte[20];
	/** 交易类型 */
	public byte transType;
	/** 应用交易计数器 */
	public byte[] atc = new byte[2];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "date", "time", "amount", "otherAmount", "countryCode", "currencyCode",
				"merchantName", "transType", "atc" };
	}
}
