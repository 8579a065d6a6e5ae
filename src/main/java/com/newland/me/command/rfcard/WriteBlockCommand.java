package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;

/**
 * 写 M1 数据块
 */
public class WriteBlockCommand extends DeviceCommand {
	public WriteBlockCommand(int addr, byte[] data) {
		super(0xD110);
		putByte(addr);
		putLV(data);
	}
}
