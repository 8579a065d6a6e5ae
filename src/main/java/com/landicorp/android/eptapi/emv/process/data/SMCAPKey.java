package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * CA 公钥（国密 SM2）
 */
public class SMCAPKey extends CStruct {
	/** 注册应用提供商标识 RID */
	public byte[] rid = new byte[5];
	/** 公钥索引 */
	public byte index;
	/** 有效期 YYYYMMDD（BCD） */
	public byte[] expDate = new byte[4];
	/** 签名算法标识 */
	public byte signFlag;
	/** 公钥参数标识 */
	public byte paramFlag;
	/** 公钥 X||Y */
	public byte[] pubKey = new byte[64];
	/** 校验值 */
	public byte[] checkSum = new byte[32];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "rid", "index", "expDate", "signFlag", "paramFlag", "pubKey", "checkSum" };
	}
}
