package com.landicorp.android.eptapi.emv.process.data;

import com.landicorp.android.eptapi.utils.CStruct;

/**
 * 持卡人验证方法
 */
public class CVMData extends CStruct {
	/** 验证方式，见 EMVKernel.EMV_CVMFLAG_* */
	public byte cvm;
	/** 剩余 PIN 尝试次数 */
	public byte pinTimes;
	/** 证件类型，见 EMVKernel.CERT_TYPE_* */
	public byte certType;
	/** 证件号长度 */
	public byte certNoLen;
	/** 证件号（ASCII） */
	public byte[] certNo = new byte[40];

	@Override
	public String[] getDeclaredMemberNames() {
		return new String[] { "cvm", "pinTimes", "certType", "certNoLen", "certNo" };
	}
}
