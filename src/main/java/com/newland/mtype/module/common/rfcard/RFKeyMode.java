package com.newland.mtype.module.common.rfcard;

/**
 * M1 卡密钥类型
 */
public enum RFKeyMode {
	/** A 密钥 */
	KEYA_0X60(0x60),
	/** B 密钥 */
	KEYB_0X61(0x61);

	private final int code;

	RFKeyMode(int code) {
		this.code = code;
	}

	/** 认证命令中的密钥类型字节 */
	public int getCode() {
		return code;
	}
}
