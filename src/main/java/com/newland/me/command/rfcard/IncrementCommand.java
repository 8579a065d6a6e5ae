package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;

/**
 * M1 加值
 */
public class IncrementCommand extends DeviceCommand {
	public IncrementCommand(int sector, byte[] value) {
		super(0xD107);
		putByte(sector);
		putLV(value);
	}
}
