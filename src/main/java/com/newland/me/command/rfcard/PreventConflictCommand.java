package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

/**
 * 防冲突，应答为卡序列号
 */
public class PreventConflictCommand extends DeviceCommand {
	public PreventConflictCommand() {
		super(0xD10C);
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new PreventConflictResponse(data);
	}

	/**
	 * PreventConflict 的应答
	 */
	public static class PreventConflictResponse extends RFCardResponse {
		public PreventConflictResponse(byte[] data) {
			super(data, false);
		}
	}
}
