package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * K21 读卡器上电
 */
public class K21PowerOnCommand extends DeviceCommand {
	public K21PowerOnCommand(RFCardType cardType, int timeout) {
		super(0xD108);
		putByte(cardType == null ? 0 : cardType.getCode());
		putByte(Math.max(0, Math.min(timeout, 255)));
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new K21PowerOnResponse(data);
	}

	/**
	 * K21PowerOn 的应答
	 */
	public static class K21PowerOnResponse extends RFCardResponse {
		public K21PowerOnResponse(byte[] data) {
			super(data, true);
		}
	}
}
