/*
 * Exposes a card reader reached through a bound AIDL service as a CardChannel for CardCommands.
 * Binding through open or connectService is asynchronous. When the service connects,
 * onServiceConnected fetches the CpuCardProvider, sets bound and calls the listener's ready() if
 * one is set; onServiceDisconnected clears bound and shidaService. Each read or write powers on by
 * connecting after a one-second sleep, runs one CardCommands sequence over transmitCard, then
 * disconnects. A power-on failure is reported as "-2" or -2.
 */
package com.renletro.card.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.renletro.cardreader.CpuCardProvider;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.shida.ShidaService;
import com.renletro.reader2.Logger2;

import sunrise.wangpos.IRegisterICCardLister;

public class ShidaCardReader implements CardChannel {
	public static String tag = "ShidaPosReader";
	public Context context;
	public CpuCardProvider aidlService;
	public ShidaService shidaService = null;

	public IRegisterICCardLister listener;
	/**
	 * Becomes true only once a non-null CpuCardProvider has been obtained; open() uses it to skip
	 * rebinding.
	 */
	public boolean bound = false;

	public ShidaCardReader(Context context) {
		this.context = context;
	}

	/**
	 * Always reports true and ignores the result of bindAidlService; open() returns the real
	 * result.
	 */
	public boolean connectService() {
		bindAidlService();
		return true;
	}

	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger2.info(tag, "AIDL服务绑定成功");

			// asInterface wraps the binder in a typed proxy for the remote service.
			shidaService = ShidaService.Stub.asInterface(service);
			try {
				aidlService = shidaService.getCpuCardProvider();
				if (aidlService != null) {
					Logger2.debug(tag, "shida not null");
					bound = true;
					if (listener != null)
						notifyReady();
				} else {
					Logger2.debug(tag, "shida null");
					bound = false;
				}
			} catch (Throwable t) {
				Logger2.debug(tag, "not shida");
				bound = false;
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bound = false;
			Logger2.info(tag, "AIDL服务异常断开：" + name.getPackageName());
			shidaService = null;
		}

	};

	// 绑定AIDL服务
	public final boolean bindAidlService() {
		Intent intent = new Intent();
		// Setting the package makes the intent explicit, which Android 5.0 and later require for
		// bindService.
		intent.setAction("com.start.smartpos.AIDL_SERVICE").setPackage("com.start.smartpos");
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void notifyReady() {
		listener.ready();
	}

	@Override
	public boolean cardPowerOn() {
		try {
			// Every read or write therefore takes at least one second. An interrupt lands in the
			// catch and yields false.
			Thread.sleep(1000);
			// With no provider, this returns false without a remote call.
			return aidlService != null && aidlService.connect();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;

	}

	@Override
	public void cardPowerOff() {
		try {
			if (aidlService != null)
				aidlService.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] transmitCard(byte[] cmd) {
		try {
			// With no provider, the call throws inside the try and null is returned, so
			// CardCommands receives null for that APDU.
			return aidlService.transceive(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same mapping as the other reader. CARDTYPE "1" gives 1 and CARDTYPE "0" gives 0, after the
	 * ICCID bytes are copied into buff, which must be long enough. Any failure gives -1.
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

	/**
	 * Returns -2 on power-on failure, else the writeImsi result, or 0 on an exception. The
	 * provider stays connected so that writeImsi can follow with writeDataWithFlag.
	 */
	public final int writeData(String sno) {
		int result = 0;
		try {
			if (!cardPowerOn()) {
				return Integer.parseInt("-2");
			}
			CardCommands cardtran = new CardCommands(this);
			result = cardtran.writeImsi(sno);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = 0;
		}
		return result;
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
			// Disconnects on every path, including the early -2 return.
			cardPowerOff();
		}
		return backr;
	}

	public void setListener(IRegisterICCardLister listener) {
		this.listener = listener;
	}

	// 判断是否ITEPS1000
	public boolean isItepsDevice() {
		// Manufacturer and model are joined with no separator and upper-cased, so together they
		// must spell exactly ITEPS1000.
		String deviceString = Build.MANUFACTURER + Build.MODEL;
		if (deviceString.toUpperCase().equals("ITEPS1000")) {
			return true;
		}
		return false;
	}

	/**
	 * writeData(pin) must return exactly 1, or the card is disconnected and false returned. Then
	 * sno is written with flag 0, and success means a result of 1.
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
	 * Returns "-2" if power-on fails, else the CardCommands.readData text. An exception propagates
	 * and skips cardPowerOff.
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
	 * Follows the same steps as readData, including the call to CardCommands.readData.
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
			// Power-on failure here returns ICCardInfo.RES_CARD_FAILED, not "-2".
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
	 * The finally disconnects on all paths, and exceptions become "-1".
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
			// A card type result of "-1" maps to CARDTYPE "1", and any other value maps to "0".
			if ("-1".equalsIgnoreCase(cardType))
				info.CARDTYPE = "1";
			else
				info.CARDTYPE = "0";
			// 读取卡序列号
			cardSno = cardtran.readCardSerial();
			// A serial of "-1" marks the read as failed with an empty ICCID; any other serial is
			// kept as the ICCID.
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
	 * Falls back from the primary to the secondary to the tertiary ID read while each result is
	 * "-1", and returns the last result.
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

	/**
	 * When already bound, the listener, if one is set, is notified at once. Otherwise returns
	 * the bindService result and notification comes later from onServiceConnected.
	 */
	public boolean open() {
		if (bound) {
			if (listener != null)
				listener.ready();
			return true;
		} else {
			return bindAidlService();

		}
	}

	// 注销监听器
	public void clearListener() {
		// After clearing, a later service connection sets bound without notifying anyone, and
		// open() notifies only when a listener is set.
		listener = null;
	}

}
