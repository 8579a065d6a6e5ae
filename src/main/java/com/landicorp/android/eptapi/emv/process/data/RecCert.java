package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 发卡行公钥证书回收列表项
 */
public class RecCert extends CStruct {
	/** 注册应用提供商标识 RID */
	public byte[] rid = new byte[5];
	/** CA 公钥索引 */
	public byte index;
	/** 证书序列号 */
	public byte[] serialNo = new byte[3];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "rid", "index", "serialNo" };
	}
}
