package com.newland.mtype.module.common.rfcard;

/**
 * 寻卡/上电结果
 */
public class RFResult {
	private final RFCardType cardType;
	private final byte[] cardSerialNo;
	private final String extraInfo;

	public RFResult(RFCardType cardType, byte[] cardSerialNo, String extraInfo) {
		this.cardType = cardType;
		this.cardSerialNo = cardSerialNo;
		this.extraInfo = extraInfo;
	}

	public RFCardType getCardType() {
		return cardType;
	}

	/** 卡序列号（UID） */
	public byte[] getCardSerialNo() {
		return cardSerialNo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
