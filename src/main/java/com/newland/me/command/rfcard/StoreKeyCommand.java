package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.DeviceCommand;

/**
 * 存储密钥
 */
public class StoreKeyCommand extends DeviceCommand {
	public StoreKeyCommand(RFKeyMode keyMode, int keySlot, byte[] key) {
		super(0xD10F);
		putByte(keyMode.getCode());
		putByte(keySlot);
		putLV(key);
	}
}
