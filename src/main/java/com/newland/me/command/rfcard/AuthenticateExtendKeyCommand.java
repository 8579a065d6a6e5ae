package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.DeviceCommand;

/**
 * 用外部密钥认证 M1 扇区
 */
public class AuthenticateExtendKeyCommand extends DeviceCommand {
	public AuthenticateExtendKeyCommand(RFKeyMode keyMode, byte[] region, int sector, byte[] extendKeyId) {
		super(0xD103);
		putByte(keyMode.getCode());
		putLV(region);
		putByte(sector);
		putLV(extendKeyId);
	}
}
