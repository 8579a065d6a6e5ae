package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * 发送 APDU
 */
public class ApduCommand extends DeviceCommand {
	public ApduCommand(byte[] apdu) {
		super(0xD102);
		putLLV(apdu);
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new ApduResponse(data);
	}

	/**
	 * Apdu 的应答
	 */
	public static class ApduResponse extends RFCardResponse {
		public ApduResponse(byte[] data) {
			super(data, false);
		}
	}
}
