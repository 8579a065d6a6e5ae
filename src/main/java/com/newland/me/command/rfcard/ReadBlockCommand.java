package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * 读 M1 数据块
 */
public class ReadBlockCommand extends DeviceCommand {
	public ReadBlockCommand(int addr) {
		super(0xD10D);
		putByte(addr);
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new ReadBlockResponse(data);
	}

	/**
	 * ReadBlock 的应答
	 */
	public static class ReadBlockResponse extends RFCardResponse {
		public ReadBlockResponse(byte[] data) {
			super(data, false);
		}
	}
}
