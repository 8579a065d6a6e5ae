package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.DeviceCommand;
import com.newland.mtypex.DeviceResponse;

import java.nio.charset.Charset;

/**
 * 上电：寻卡并激活。参数为卡类型个数、各卡类型编码、超时秒数、附加信息（ASCII，可为空）.
 */
public class PowerOnCommand extends DeviceCommand {
	public PowerOnCommand(RFCardType cardType, int timeout, String extraInfo) {
		this(cardType == null ? new RFCardType[0] : new RFCardType[] { cardType }, timeout, extraInfo);
	}

	public PowerOnCommand(RFCardType[] cardTypes, int timeout) {
		this(cardTypes, timeout, null);
	}

	private PowerOnCommand(RFCardType[] cardTypes, int timeout, String extraInfo) {
		super(0xD10B);
		RFCardType[] types = cardTypes == null ? new RFCardType[0] : cardTypes;
		putByte(types.length);
		for (RFCardType t : types) {
			putByte(t == null ? 0 : t.getCode());
		}
		putByte(Math.max(0, Math.min(timeout, 255)));
		putLV(extraInfo == null ? null : extraInfo.getBytes(Charset.forName("US-ASCII")));
	}

	@Override
	public DeviceResponse parse(byte[] data) {
		return new PowerOnResponse(data);
	}

	/**
	 * PowerOn 的应答
	 */
	public static class PowerOnResponse extends RFCardResponse {
		public PowerOnResponse(byte[] data) {
			super(data, true);
		}
	}
}
