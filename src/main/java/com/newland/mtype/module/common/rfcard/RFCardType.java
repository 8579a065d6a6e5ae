package com.newland.mtype.module.common.rfcard;

/**
 * 非接卡类型
 */
public enum RFCardType {
	/** A 类 CPU 卡 */
	ACARD(0x01),
	/** B 类 CPU 卡 */
	BCARD(0x02),
	/** M1 卡 */
	M1CARD(0x03);

	private final int code;

	RFCardType(int code) {
		this.code = code;
	}

	/** 设备协议中的编码 */
	public int getCode() {
		return code;
	}

	/** 由编码取类型，未知编码为 null */
	public static RFCardType fromCode(int code) {
		for (RFCardType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
