package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.DeviceCommand;

/**
 * 装载已存储的密钥
 */
public class LoadKeyCommand extends DeviceCommand {
	public LoadKeyCommand(RFKeyMode keyMode, int keySlot) {
		super(0xD109);
		putByte(keyMode.getCode());
		putByte(keySlot);
	}
}
