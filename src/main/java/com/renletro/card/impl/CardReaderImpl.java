/*
 * Drives a contact or contactless card through the PosCardManager terminal API and exposes it as a
 * CardChannel, so CardCommands can send APDUs through transmitCard. Each read or write method
 * powers the card on with resetCard, builds a fresh CardCommands over this channel, runs one
 * command sequence and then powers the card off by removing it. String results use "-2" for a
 * failed power-on, and "-1" for most command failures. open() restarts the manager, registers
 * eventListener and starts a five-minute detection, whose onCardDetected callback forwards
 * readiness to the IRegisterICCardLister given to setListener.
 */
package com.renletro.card.impl;

import android.os.Bundle;

import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.reader2.Logger2;

import sunrise.wangpos.IRegisterICCardLister;

public class CardReaderImpl implements CardChannel {

	/**
	 * The log tag is the runtime class name, so a subclass logs under its own name.
	 */
	public String tag = this.getClass().getName();

	public PosCardManager cardManager;
	public IRegisterICCardLister listener;

	public PosCardManager.EventListener eventListener = new PosCardManager.EventListener() {

		@Override
		public void onCardDetected(PosCardManager posCardManager, int category) {
			Logger2.debug(tag, "onCardDetected category=" + category);
			// The listener is used without a null check, so setListener must run before open()
			// starts detection.
			listener.ready();
		}

		@Override
		public void onInfo(PosCardManager posCardManager, int what, int extra) {
			Logger2.debug(tag, "onInfo what=" + what + ", extra= " + extra);
		}

		@Override
		public void onError(PosCardManager posCardManager, int errorId, int extra) {
			Logger2.debug(tag, "onError what= " + errorId + ", extra= " + extra);
		}

	};

	public CardReaderImpl() {
		// If the terminal library is absent, the failure is swallowed and cardManager stays null,
		// so every later cardPowerOn returns false until open() succeeds.
		try {
			cardManager = PosCardManager.getDefault();
		} catch (Throwable t) {
			Logger2.debug(tag, "no ShengbenPosReader");
		}
	}

	/**
	 * Returns -2 when power-on fails, otherwise the result of CardCommands.writeImsi, or 0 on an
	 * exception. The card is left powered here; writeImsi powers it off or hands it on to
	 * writeDataWithFlag.
	 */
	public final int writeData(String sno) {
		int backr = 0;
		try {
			if (!cardPowerOn()) {
				// Integer.parseInt("-2") is simply -2, the same power-on failure code that the
				// string methods return as "-2".
				return Integer.parseInt("-2");
			}
			CardCommands cardtran = new CardCommands(this);
			backr = cardtran.writeImsi(sno);
		} catch (Exception ex) {
			ex.printStackTrace();
			backr = 0;
		}
		return backr;
	}

	/***
	 * 写卡
	 */
	public int writeDataWithFlag(String sno, byte flag) {
		int backr = 0;
		try {
			if (!cardPowerOn()) {
				return Integer.parseInt("-2");
			}
			CardCommands cardtran = new CardCommands(this);
			backr = cardtran.writeData(sno, flag);
		} catch (Exception ex) {
			ex.printStackTrace();
			backr = 0;
		} finally {
			// The finally runs on every path, including the early -2 return, so the card is always
			// removed after this call.
			cardPowerOff();
		}
		return backr;
	}

	/**
	 * Copies the ICCID bytes into buff and returns 1 for CARDTYPE "1", 0 for CARDTYPE "0", and -1
	 * otherwise. For example, a 20-character ICCID needs buff to hold at least 20 bytes, or
	 * arraycopy throws and the catch returns -1. Success requires retCode to be the literal "0".
	 */
	public int readCardId(byte[] buff) {
		ICCardInfo info = null;
		try {
			info = readCardInfo();
			if (info.retCode.equals("0")) {
				if (info.CARDTYPE.equals("1")) {
					byte[] bs = info.ICCID.getBytes();
					System.arraycopy(bs, 0, buff, 0, bs.length);
					return 1;
				} else if (info.CARDTYPE.equals("0")) {
					byte[] bs = info.ICCID.getBytes();
					System.arraycopy(bs, 0, buff, 0, bs.length);
					return 0;
				} else {
					return -1;
				}
			}
			return -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}
	}

	public void setListener(IRegisterICCardLister listener) {
		this.listener = listener;
	}

	public boolean open() {
		try {
			// getDefault() is re-read on each open, and close() runs first, so a reopen never
			// leaves an old listener registered or the old session open.
			if ((cardManager = PosCardManager.getDefault()) != null) {
				close();
				// A return value of 0 from open is the only success; any other value falls through
				// to false without detection.
				if (cardManager.open(1, null) == 0) {

					cardManager.registerListener(eventListener);
					Bundle bundle = new Bundle();
					bundle.putInt("picccard-mode", 0x01);
					// The timeout is 5*60*1000 = 300000 ms; "picccard-mode" 1 is passed through as
					// given.
					cardManager.detectCard(bundle, 5 * 60 * 1000);
					return true;
				}
			}
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
			Logger2.debug(tag, "not shengben_pos");
			return false;
		} catch (NoClassDefFoundError e) {
			Logger2.debug(tag, "no shengben_pos");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (Throwable t) {
			return false;
		}
		return false;
	}

	/**
	 * Two-step write: writeData(pin) must return exactly 1, or the card is powered off and false
	 * is returned. Then sno is written with flag 0, and only a result of 1 counts as success.
	 */
	public boolean writeImsi(String pin, String sno) {
		Logger2.info("写入IMSI:" + pin + ",smsNo:" + sno);
		if (this.writeData(pin) != 1) {
			this.cardPowerOff();
			return false;
		}
		return this.writeDataWithFlag(sno, (byte) 0) == 1;
	}

	/**
	 * Returns "-2" if power-on fails, otherwise the text from CardCommands.readData. An exception
	 * from CardCommands propagates to the caller and skips cardPowerOff.
	 */
	public String readData(String realPwd) {
		if (!this.cardPowerOn()) {
			return "-2";
		}
		String dataVal;
		CardCommands cardtran = new CardCommands(this);
		dataVal = cardtran.readData(realPwd);

		this.cardPowerOff();
		return dataVal;
	}

	/**
	 * Follows the same steps as readData and calls the same CardCommands.readData.
	 */
	public String readDataByKey(String realPwd) {
		if (!this.cardPowerOn()) {
			return "-2";
		}
		String dataVal;
		CardCommands cardtran = new CardCommands(this);
		dataVal = cardtran.readData(realPwd);

		this.cardPowerOff();
		return dataVal;
	}

	public String readImsi() {
		if (!this.cardPowerOn()) {
			// On power-on failure this returns ICCardInfo.RES_CARD_FAILED rather than the "-2"
			// used by the sibling readers.
			return ICCardInfo.RES_CARD_FAILED;
		}
		String imsi;
		CardCommands cardtran = new CardCommands(this);
		imsi = cardtran.readImsi();

		this.cardPowerOff();
		return imsi;
	}

	public String readSmsCenter() {
		if (!this.cardPowerOn()) {
			return "-2";
		}

		String smsno = "-1";
		CardCommands cardtran = new CardCommands(this);

		smsno = cardtran.readSmsCenter();

		this.cardPowerOff();
		return smsno;
	}

	public String readSubscriber() {
		if (!this.cardPowerOn()) {
			return "-2";
		}

		String operator = "-1";
		CardCommands cardtran = new CardCommands(this);
		operator = cardtran.readSubscriber();

		this.cardPowerOff();
		return operator;
	}

	/**
	 * The finally removes the card on every path, and any exception from CardCommands becomes
	 * "-1".
	 */
	public String readPhoneNumber() {
		try {
			if (!this.cardPowerOn()) {
				return "-2";
			}

			String tel = "-1";
			CardCommands cardtran = new CardCommands(this);
			tel = cardtran.readPhoneNumber();
			return tel;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "-1";
		} finally {
			cardPowerOff();
		}
	}

	/**
	 * Builds an ICCardInfo. retCode is "-2" when power-on fails; otherwise it is set from the
	 * serial read, and the card is removed in the finally block.
	 */
	public ICCardInfo readCardInfo() {

		ICCardInfo info = new ICCardInfo();
		try {
			if (!this.cardPowerOn()) {
				info.retCode = "-2";
				return info;
			}

			String cardSno = "-1";
			CardCommands cardtran = new CardCommands(this);
			// 读取卡类型
			String cardType = cardtran.readCardType();
			// A card type result of "-1" maps to CARDTYPE "1", and any other value maps to "0";
			// readCardId turns these into return codes 1 and 0.
			if ("-1".equalsIgnoreCase(cardType))
				info.CARDTYPE = "1";
			else
				info.CARDTYPE = "0";
			// 读取卡序列号
			cardSno = cardtran.readCardSerial();
			// A serial of "-1" marks the read as failed and blanks the ICCID, so readCardId never
			// copies the "-1" marker into its buffer.
			if ("-1".equalsIgnoreCase(cardSno)) {
				info.retCode = ICCardInfo.RES_CARD_FAILED;
				info.ICCID = "";
			} else {
				info.retCode = ICCardInfo.RES_CARD_SUCCESS;
				info.ICCID = cardSno;
			}
			return info;
		} catch (Exception ex) {
			ex.printStackTrace();
			info.retCode = ICCardInfo.RES_CARD_FAILED;
			return info;
		} finally {
			cardPowerOff();
		}
	}

	public String readCardNumber() {
		try {

			if (!this.cardPowerOn()) {
				return "-2";
			} else {
				CardCommands cardtran = new CardCommands(this);
				return cardtran.readCardNumber();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "-1";
		} finally {

			this.cardPowerOff();
		}
	}

	/**
	 * Tries the primary, secondary and tertiary ID reads in turn and stops at the first result
	 * that is not "-1". If all three return "-1", that value is returned.
	 */
	public String readMultipleIds() {

		if (!this.cardPowerOn()) {
			return "-2";
		}

		CardCommands cardtran = new CardCommands(this);
		String imsi = cardtran.readPrimaryId();

		if (imsi.equals("-1")) {
			imsi = cardtran.readSecondaryId();
		}

		if (imsi.equals("-1")) {
			imsi = cardtran.readTertiaryId();
		}

		this.cardPowerOff();
		return imsi;
	}

	public boolean isP2000Device() {
		// The model check ignores case and accepts exactly two names, P2000 and P2000L.
		if (android.os.Build.MODEL.toString().equalsIgnoreCase("P2000")
				|| android.os.Build.MODEL.toString().equalsIgnoreCase("P2000L")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unregisters the listener before closing the manager; does nothing while cardManager is null.
	 */
	public void close() {
		if (cardManager != null) {
			cardManager.unregisterListener(eventListener);
			cardManager.close();
		}
	}

	@Override
	public boolean cardPowerOn() {
		// A resetCard result of 0 is the only success; a null manager counts as failure without
		// any call.
		if (cardManager != null && cardManager.resetCard() == 0)
			return true;
		else
			return false;
	}

	@Override
	public void cardPowerOff() {
		Bundle bundle = new Bundle();
		// Removal uses a bundle with "picccard-mode" set to "h", unlike the integer mode 1 that
		// open passes to detection.
		bundle.putString("picccard-mode", "h");
		if (cardManager != null)
			cardManager.removeCard(bundle);
	}

	@Override
	public byte[] transmitCard(byte[] cmd) {
		byte[] rsp = null;
		try {
			if (cardManager != null) {
				PosByteArray sw1sw2 = new PosByteArray();
				PosByteArray response = new PosByteArray();
				cardManager.transmitApduToCard(cmd, cmd.length, response, sw1sw2);
				if (response.buffer != null) {
					rsp = new byte[response.buffer.length + sw1sw2.buffer.length];
					System.arraycopy(response.buffer, 0, rsp, 0, response.buffer.length);
					System.arraycopy(sw1sw2.buffer, 0, rsp, response.buffer.length, sw1sw2.buffer.length);
				} else {
					rsp = sw1sw2.buffer;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			return rsp;
		}
	}

}
