package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.DeviceCommand;

/**
 * 用已装载的密钥认证 M1 扇区
 */
public class AuthenticateLoadedKeyCommand extends DeviceCommand {
	public AuthenticateLoadedKeyCommand(RFKeyMode keyMode, byte[] region, int sector) {
		super(0xD104);
		putByte(keyMode.getCode());
		putLV(region);
		putByte(sector);
	}
}
