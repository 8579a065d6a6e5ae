package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * CA 公钥（RSA）
 */
public class CAPKey extends CStruct {
	/** 注册应用提供商标识 RID */
	public byte[] rid = new byte[5];
	/** 公钥索引 */
	public byte index;
	/** 有效期 YYYYMMDD（BCD） */
	public byte[] expDate = new byte[4];
	/** 哈希算法标识 */
	public byte hashFlag;
	/** 公钥算法标识 */
	public byte arithFlag;
	/** 模长度（字节） */
	public short modLen;
	/** 模 */
	public byte[] modul = new byte[248];
	/** 指数长度（字节） */
	public byte exponentLen;
	/** 指数 */
	public byte[] exponent = new byte[3];
	/** 校验值 */
	public byte[] checkSum = new byte[20];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "rid", "index", "expDate", "hashFlag", "arithFlag", "modLen", "modul",
				"exponentLen", "exponent", "checkSum" };
	}
}
