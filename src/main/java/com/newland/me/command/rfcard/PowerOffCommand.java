package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;

/**
 * 下电
 */
public class PowerOffCommand extends DeviceCommand {
	public PowerOffCommand(int timeout) {
		super(0xD10A);
		putByte(Math.max(0, Math.min(timeout, 255)));
	}
}
