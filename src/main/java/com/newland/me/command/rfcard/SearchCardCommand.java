package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * 寻卡
 */
public class SearchCardCommand extends DeviceCommand {
	public SearchCardCommand(RFCardType cardType, int timeout) {
		super(0xD10E);
		putByte(cardType == null ? 0 : cardType.getCode());
		putByte(Math.max(0, Math.min(timeout, 255)));
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new SearchCardResponse(data);
	}

	/**
	 * SearchCard 的应答
	 */
	public static class SearchCardResponse extends RFCardResponse {
		public SearchCardResponse(byte[] data) {
			super(data, true);
		}
	}
}
