package com.newland.me.command.rfcard;

import com.newland.mtypex.DeviceCommand;

/**
 * 选卡
 */
public class ChooseCardCommand extends DeviceCommand {
	public ChooseCardCommand(byte[] cardId) {
		super(0xD105);
		putLV(cardId);
	}
}
