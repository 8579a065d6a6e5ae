package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;

/**
 * M1 减值
 */
public class DecrementCommand extends DeviceCommand {
	public DecrementCommand(int sector, byte[] value) {
		super(0xD106);
		putByte(sector);
		putLV(value);
	}
}
