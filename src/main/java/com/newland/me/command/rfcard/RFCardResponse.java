package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.DeviceResponse;

import java.util.Arrays;

/**
 * 非接命令应答。寻卡/上电类应答的数据为：1 字节卡类型编码 + 卡数据（UID 或 ATS）.
 */
public class RFCardResponse extends DeviceResponse {
	private final RFCardType cardType;
	private final byte[] cardData;
	private final String extraInfo;

	/** 只有数据的应答 */
	public RFCardResponse(byte[] data) {
		super(data);
		this.cardType = null;
		this.cardData = null;
		this.extraInfo = null;
	}

	/** 带卡类型的应答 */
	protected RFCardResponse(byte[] data, boolean withCardType) {
		super(data);
		if (withCardType && data != null && data.length > 0) {
			this.cardType = RFCardType.fromCode(data[0] & 0xFF);
			this.cardData = Arrays.copyOfRange(data, 1, data.length);
		} else {
			this.cardType = null;
			this.cardData = null;
		}
		this.extraInfo = null;
	}

	public RFCardType getCardType() {
		return cardType;
	}

	public byte[] getCardData() {
		return cardData;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
