/*
 * Specialises the base reader module for a K21 device: single-type power-on sends a K21-specific
 * command, and activateRFCard returns the type and data of an activated card.
 */
package com.newland.me.rfcard;

import com.newland.me.command.rfcard.ActivateCardCommand;
import com.newland.me.command.rfcard.ActivateCardCommand.ActivateCardResponse;
import com.newland.me.command.rfcard.K21PowerOnCommand;
import com.newland.me.command.rfcard.K21PowerOnCommand.K21PowerOnResponse;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceConnection;

import java.util.concurrent.TimeUnit;

public class K21RFCardModuleImpl extends BaseRFCardModule implements
		K21RFCardModule {

	public K21RFCardModuleImpl(DeviceConnection usbChannel) {
		super(usbChannel);
	}

	@Override
	public RFResult activateRFCard() {
		// The result carries no extra info, unlike the power-on results.
		ActivateCardResponse response = (ActivateCardResponse) execute(new ActivateCardCommand());
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return new RFResult(response.getCardType(), response.getCardData(),
				null);
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * com.newland.mtype.module.common.rfcard.K21RFCardModule#powerOn(com.newland
	 * .mtype.module.common.rfcard.RFCardType, int)
	 */
	@Override
	public RFResult powerOn(RFCardType cardType, int timeout) {
		return this.powerOn(cardType, timeout, null);
	}

	@Override
	public RFResult powerOn(RFCardType cardType, int timeout, String extraInfo) {
		// extraInfo is not passed to the command; only cardType and timeout reach the device, and
		// the wait again adds three seconds. The array form of powerOn is inherited, so it still
		// sends the base PowerOnCommand.
		K21PowerOnResponse response = (K21PowerOnResponse) super.execute(
				new K21PowerOnCommand(cardType, timeout), timeout + 3,
				TimeUnit.SECONDS);
		if (response == null) {
			throw new NullPointerException("response is null!");
		}
		return new RFResult(response.getCardType(), response.getCardData(),
				response.getExtraInfo());
	}

}
