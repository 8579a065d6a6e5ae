package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * 激活卡片
 */
public class ActivateCardCommand extends DeviceCommand {
	public ActivateCardCommand() {
		super(0xD101);
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new ActivateCardResponse(data);
	}

	/**
	 * ActivateCard 的应答
	 */
	public static class ActivateCardResponse extends RFCardResponse {
		public ActivateCardResponse(byte[] data) {
			super(data, true);
		}
	}
}
