/*
 * Drives a contactless card reader by turning each interface method into one command object,
 * passing it to the inherited execute, and unpacking the typed response. Void operations such as
 * authentication, key loading and storage, block writes and value increments send their command
 * and return nothing. Reads, power-on, search and anticollision cast the reply to their response
 * type and throw a NullPointerException when it is null. Raw APDU exchange through call chains
 * into getResponseData when the card answers with a 61xx status, so the caller gets the card's
 * data in one call. Power-on and search wait three seconds beyond the timeout sent to the device.
 */
package com.newland.me.rfcard;

import com.newland.me.command.rfcard.ApduCommand;
import com.newland.me.command.rfcard.ApduCommand.ApduResponse;
import com.newland.me.command.rfcard.AuthenticateExtendKeyCommand;
import com.newland.me.command.rfcard.AuthenticateLoadedKeyCommand;
import com.newland.me.command.rfcard.ChooseCardCommand;
import com.newland.me.command.rfcard.DecrementCommand;
import com.newland.me.command.rfcard.IncrementCommand;
import com.newland.me.command.rfcard.LoadKeyCommand;
import com.newland.me.command.rfcard.PowerOffCommand;
import com.newland.me.command.rfcard.PowerOnCommand;
import com.newland.me.command.rfcard.PowerOnCommand.PowerOnResponse;
import com.newland.me.command.rfcard.PreventConflictCommand;
import com.newland.me.command.rfcard.PreventConflictCommand.PreventConflictResponse;
import com.newland.me.command.rfcard.ReadBlockCommand;
import com.newland.me.command.rfcard.ReadBlockCommand.ReadBlockResponse;
import com.newland.me.command.rfcard.SearchCardCommand;
import com.newland.me.command.rfcard.SearchCardCommand.SearchCardResponse;
import com.newland.me.command.rfcard.StoreKeyCommand;
import com.newland.me.command.rfcard.WriteBlockCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceConnection;

import java.util.concurrent.TimeUnit;

public class BaseRFCardModule extends AbstractModule implements RFCardModule {

	public BaseRFCardModule(DeviceConnection usbChannel) {
		super(usbChannel);
	}

	/**
	 * Builds a GET RESPONSE APDU by placing the four header bytes 00 C0 00 00 before the caller's
	 * bytes, which call fills with a single length byte; e.g. data {0x1A} gives 00 C0 00 00 1A.
	 * Unlike call, it uses execute without an explicit timeout, and a null response throws rather
	 * than returning null.
	 */
	public byte[] getResponseData(byte[] data) {
		byte[] apduData = ISOUtils.hex2byte("00C00000");
		byte[] sendData = new byte[apduData.length + data.length];
		System.arraycopy(apduData, 0, sendData, 0, apduData.length);
		System.arraycopy(data, 0, sendData, apduData.length, data.length);
		ApduResponse response = (ApduResponse) super.execute(new ApduCommand(sendData));
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return response.getData();
	}

	@Override
	public void authenticateByExtendKey(RFKeyMode keyMode, byte[] region,
			int sector, byte[] extendKeyId) {
		super.execute(new AuthenticateExtendKeyCommand(keyMode, region, sector,
				extendKeyId));

	}

	@Override
	public void authenticateByLoadedKey(RFKeyMode keyMode, byte[] region,
			int sector) {
		super.execute(new AuthenticateLoadedKeyCommand(keyMode, region, sector));

	}

	@Override
	public byte[] call(byte[] apduData, long timeout, TimeUnit timeUnit) {
		ApduResponse response = (ApduResponse) super.execute(new ApduCommand(apduData),
				timeout, timeUnit);
		if (null != response) {
			byte[] datas = response.getData();
			if (datas != null) {
				String datastr = ISOUtils.hexString(datas);
				// status word 61xx: more data available, fetch it with GET RESPONSE
				if (datas.length == 2 && datastr.startsWith("61")) {
					byte[] getResponseData = { datas[1] };
					return getResponseData(getResponseData);
				} else {
					return datas;
				}
			}
		}
		// Reached when either the response itself or its data is null.
		throw new NullPointerException("response is null!");
	}

	@Override
	public void chooseCard(byte[] cardId) {
		super.execute(new ChooseCardCommand(cardId));

	}

	@Override
	public void decrementOperation(int sector, byte[] value) {
		super.execute(new DecrementCommand(sector, value));

	}

	@Override
	public String getExModuleType() {

		// No extended module type is reported; the module identifies itself only through the
		// standard type below.
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_RFCARDREADER;
	}

	@Override
	public void incrementOperation(int sector, byte[] value) {
		super.execute(new IncrementCommand(sector, value));
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public void loadKey(RFKeyMode keyMode, int keySlot) {
		super.execute(new LoadKeyCommand(keyMode, keySlot));

	}

	@Override
	public void powerOff(int timeout) {
		super.execute(new PowerOffCommand(timeout));
	}

	@Override
	public RFResult powerOn(RFCardType cardType, int timeout) {
		// Delegates with no extra info; the three-argument call is virtual, so a subclass override
		// of it also handles this overload.
		return powerOn(cardType, timeout, null);
	}

	@Override
	public RFResult powerOn(RFCardType cardType, int timeout, String extraInfo) {
		// The host waits for the device's timeout plus three seconds, e.g. timeout 10 waits 13
		// seconds, while the command itself carries the plain timeout and the extra info.
		PowerOnResponse response = (PowerOnResponse) super.execute(
				new PowerOnCommand(cardType, timeout, extraInfo),
				timeout + 3, TimeUnit.SECONDS);
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return new RFResult(response.getCardType(), response.getCardData(),
				response.getExtraInfo());
	}

	@Override
	public RFResult powerOn(RFCardType[] cardTypes, int duration, TimeUnit timeUnit) {
		// The duration is truncated to whole seconds and cast to int, so 1500 milliseconds becomes
		// 1 and the host waits 4 seconds; anything under one second becomes 0 and a 3-second wait.
		int timeout = (int) timeUnit.toSeconds(duration);
		PowerOnResponse response = (PowerOnResponse) super.execute(
				new PowerOnCommand(cardTypes, timeout), timeout + 3,
				TimeUnit.SECONDS);
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return new RFResult(response.getCardType(), response.getCardData(),
				response.getExtraInfo());
	}

	@Override
	public byte[] preventConflict() {
		PreventConflictResponse response = (PreventConflictResponse) super
				.execute(new PreventConflictCommand());
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return response.getData();
	}

	@Override
	public byte[] readDataBlock(int addr) {
		ReadBlockResponse response = (ReadBlockResponse) super
				.execute(new ReadBlockCommand(addr));
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return response.getData();
	}

	@Override
	public RFResult searchCard(RFCardType cardType, int timeout) {
		SearchCardResponse response = (SearchCardResponse) super.execute(
				new SearchCardCommand(cardType, timeout), timeout + 3,
				TimeUnit.SECONDS);
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return new RFResult(response.getCardType(), response.getCardData(),
				response.getExtraInfo());
	}

	@Override
	public void storeKey(RFKeyMode keyMode, int keySlot, byte[] key) {
		super.execute(new StoreKeyCommand(keyMode, keySlot, key));

	}

	@Override
	public void writeDataBlock(int addr, byte[] data) {
		super.execute(new WriteBlockCommand(addr, data));

	}

}
