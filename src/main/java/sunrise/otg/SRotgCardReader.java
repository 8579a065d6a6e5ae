/*
 * Wraps one of two reader drivers behind a single card-reading interface: a serial-port
 * IdCardDriver on two device models and an OtgReaderDriver on every other device, chosen once in
 * the constructor and recorded in isPad. Identity-card reads either block on the driver, which was
 * given this object as its state, result and retry listener, or run a direct two-packet exchange
 * when the pin hash enables remote decoding. Both paths report through the Handler: what 0 with
 * the card on success, or the error code as what, arg1 and arg2. SIM operations follow one order:
 * registerOTGCard sets mIsReaderConnected, cardPowerOn reads the ATR, CardCommands sends APDUs
 * back through transmitCard, and then the card is reset or the reader closed. closedReader clears
 * mIsReaderConnected, so after any call that closes the reader, registerOTGCard must run again
 * before the next SIM operation.
 */
package sunrise.otg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.renletro.device.DeviceInfo;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.idreader.IdCardJson;
import com.renletro.packet.Packet;
import com.renletro.util.HexUtil;
import com.renletro.idcard.IdCardParser;
import com.renletro.parser.IdCardReadTask;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.serialport.SerialPortReader;
import com.renletro.reader2.IdCardDriver;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.OtgReaderDriver;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderManager;
import com.renletro.reader2.ReaderCallback;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader2.RetryPolicy;
import com.renletro.reader2.ServerInfo;
import com.renletro.reader2.ServerListBuilder;
import com.renletro.reader2.StateListener;
import com.renletro.reader2.StringUtil2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sunrise.api.CommonUtil;

/**
 * IC 卡读取适用手持设备或 POS 设备OTG连接QB设备进行读卡操作   <br>
 * 该方法是在OTG设备下的读卡实现方案
 */
public class SRotgCardReader implements  ISRotgCardReader, StateListener, ReaderCallback, RetryPolicy, CardChannel{


	private static final String TAG = "SRotgCardReader";
	
	/**
	 * Shared configuration, taken from ReaderManager's store or created fresh; the same object is
	 * handed to the driver in initReader, and later setters here write to it.
	 */
	private ReaderConfig mManagerInfo;
	
	/**
	 * Set only when isPad is false.
	 */
	private OtgReaderDriver otgReader;

	/**
	 * Set only when isPad is true; every driver call branches on isPad, so only one of the two
	 * drivers is ever touched.
	 */
	private IdCardDriver readerDriver;

	/**
	 * Default identity-card timeout in milliseconds (30 000), used by readCard().
	 */
	private long mTimeOut = 30 * 1000;
	
	/**
	 * Filled by initReader; handlerError looks messages up here and sends null text for codes the
	 * map lacks.
	 */
	private Map<Integer, String> errorMap = null;
	
	private Handler mHandler;
	
	private String server_ip;
	
	private int server_port;
	
	private Context mContext;
	
	/**
	 * Overwritten with the serial number's bytes by getDeviceInfo; if that read fails, the
	 * previous value is reported.
	 */
	private byte[] readerId = new byte[16];
	
	private String hardwareVersion = "";
	
	private String idCode = "";
	
	private String idName = "";
	
	/**
	 * Last code passed to handlerError; readCardSync resets it to 0 and reads it after the
	 * blocking read.
	 */
	private int mErrorCode;
	
	/**
	 * Highest state reported through stateChanged since readCard last reset it to 0.
	 */
	private int nowState;

	private boolean isPad = false;
	
	/**
	 * Card record shared with the callbacks; idImage and idInfoText write into whatever object is
	 * current, so readCard must have created one first.
	 */
	private IdentityCardZ info;
	
	/**
	 * Set by registerOTGCard and cleared by closedReader; every SIM operation except GetSIMATR
	 * checks it first.
	 */
	private boolean mIsReaderConnected;
	
	public SRotgCardReader(Handler mHandler, Context mContext) {
		this.mHandler = mHandler;
		mManagerInfo = ReaderManager.getInstance().getServerStore();
		this.mContext = mContext;
		if( mManagerInfo == null ){
			mManagerInfo = new ReaderConfig();
		}
		// getAppId reads mContext, so the assignment above must come first; a package lookup
		// failure leaves the tag null.
		mManagerInfo.setTag(getAppId());
		mManagerInfo.setNonce(ReaderUtil.INSTANCE.getAppName(mContext));
		//初始化 Driver 到 initReader 方法
		initReader();
		ReaderManager.init(mContext);
	}
	
	/**
	 * Records the code before sending, so readCardSync sees it even when sending throws;
	 * exceptions are swallowed and the finally block logs every failure.
	 */
	private void handlerError(int errorCode) {
		try{
			mErrorCode = errorCode;
			String msg = errorMap.get(errorCode);
			Message message = mHandler.obtainMessage(errorCode, errorCode, errorCode, msg);
			message.sendToTarget();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			Logger2.logError("读身份证失败: " + errorCode);
		}
	}
	
	/**
	 * Same message shape as handlerError (code as what, arg1 and arg2) but carries any object and
	 * skips the error map.
	 */
	private void handlerMessage(int msgCode,Object obj){
		Message message = mHandler.obtainMessage(msgCode, msgCode, msgCode,obj);
		message.sendToTarget();
	}
	
	private void initErrorMap() {
		this.errorMap = ReaderUtil.buildErrorMessages();
	}

	/** 
	 * 初始化OTG驱动
	 */
	private void initReader(){
		// 判断设备如果是由于需要使用到串口读卡且不设支持OTG的。
		if(Build.MODEL.toUpperCase().equals("TPS580M") ||
				Build.MODEL.toUpperCase().equals("HDX056") ){
			  // Only the TPS580M and HDX056 models, compared case-insensitively, take the
			  // serial-port path.
			  isPad = true;
			  // This object is passed three times, as state listener, result callback and retry
			  // policy.
			  readerDriver = new IdCardDriver(this, this, this, mManagerInfo,new SerialPortReader());
		}else{
			otgReader = new OtgReaderDriver(this.mContext, this, this, this, mManagerInfo);		
		}
		initErrorMap();
	}

	/**
	 * 是否集成，读取身份证远程解码
	 */
	private boolean isIntegrated() {
		String pin = mManagerInfo.getPinHash();
		// Empty or shorter-than-5 hashes return false before charAt could index out of range; for
		// length 4 the index would be -1.
		if(StringUtil2.isEmpty(pin) || pin.length() < 5) {
			return false;
		}
		Logger2.logInfo(pin);
		// The fifth character from the end of the pin hash must be a digit from 5 to 9 for remote
		// decoding to be used. For example, in "AB7wxyz" (length 7), index 2 is '7', so the result
		// is true. A non-digit at that position counts as not integrated.
		int iEnabledFlag = Character.digit(pin.charAt(pin.length() - 5), 10);
		return iEnabledFlag >= 5;
	}

	/**
	 * 读取身份证，成功后回调具体实现类 {@code idInfo()}
	 *
	 * @param timeoutInMs 超时时间，单位：毫秒
	 *
	 */
	private void readCard(long timeoutInMs) {
		Logger2.logInfo("readCard:"+timeoutInMs);
		new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
		info = new IdentityCardZ();
		int ret = 0;
		try {
			// Mode 2 is written to the shared config before each read.
			mManagerInfo.setMode(2);

			nowState = 0;  //初始化连接，然后才可以继续操作读身份证（状态回调）
			if(isPad) {//串口设备

				// On the serial path checkNetDelay does the timed wait, and its return is treated
				// as an error code when nonzero.
				ret = readerDriver.checkNetDelay(timeoutInMs);

			}else {

				// USB连接方式
				if (isIntegrated()) {
					readIDByIntegrated();
					// On the integrated path readIDByIntegrated has already reported the
					// result through idInfo, so nothing is sent again here.
					return;
				} else {
					// A nonzero return is treated as an error code; zero sends nothing from here.
					ret = otgReader.waitReadId(timeoutInMs);
				}
			} 
			// The error goes to the Handler first and then into info, so readCardSync can find it
			// in either place.
			if(ret != 0)
			{
				handlerError(ret);
				info.resCode = ret;
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the read is reported as -4.
			handlerError(-4);
			info.resCode = -4;
		}finally{
			// Runs on every path, including the integrated early return, so the reader is always
			// closed and mIsReaderConnected is false afterwards.
			closedReader();
		}
	}

	/**
	 * Sends command -109 and expects a reply with that command and status 0, then sends -107 for
	 * the DN. Codes: -10131 for no reply or no data, -10133 for nonzero status, -10132 for a
	 * mismatched command.
	 */
	private IdentityCardZ readIDByIntegrated() {
		Packet packet = otgReader.sendPacket(new Packet().setCmd((byte) -109).setStatus((byte) 0));
		info = new IdentityCardZ();
		try {
			if(packet != null && packet.getData() != null) {
				if (packet.getStatus() != 0) {
					info.resCode = -10133;
					return info;
				}
				if(packet.getCmd() != -109) {
					info.resCode = -10132;
					return info;
				}
				// parseCard replaces the record built above, so fields set before this line are
				// lost.
				info = IdCardReadTask.parseCard(packet.getData());

				Packet dnPacket = otgReader.sendPacket(new Packet().setCmd((byte) -107).setStatus((byte) 0));
				if(dnPacket != null && dnPacket.getData() != null) {
					if (dnPacket.getStatus() != 0) {
						info.resCode = -10136;
					} else if(dnPacket.getCmd() != -107) {
						info.resCode = -10135;
					} else {
						String dnHex = HexUtil.bytesToHex(dnPacket.getData(), 0, 0, dnPacket.getData().length);
						if(!StringUtil2.isEmpty(dnHex)) {
							// Drops the last four hex characters, the final two bytes; a 6-byte
							// reply gives 12 hex characters, of which the first 8 become dn.
							String dn = dnHex.substring(0, dnHex.length() - 4);
							info.dn = dn;
						}
					}
				}else {
					info.resCode = -10134;
				}
				// DN 读取失败时仍按成功返回
				info.resCode = 0;
			}else {
				info.resCode = -10131;
				return info;
			}
		}catch (Exception e) {
			Logger2.logException(TAG, "readIDByIntegrated e", e);
			info.resCode = -99;
		} finally {
			// Runs even after the early returns above, so every outcome stores a JSON result
			// through the OTG driver and goes to idInfo. Errors are stored as {"result": code}.
			JSONObject json;
			if (info.resCode == 0) {
				setMsgIDInfo(IdCardParser.toJson(info));
			} else {
				try {
					json = new JSONObject().put("result", info.resCode);
					setMsgIDInfo(json.toString());
				} catch (JSONException e) {
				}
			}
			idInfo(info);
		}
		return info;

	}

	/**
	 * 设置uci json数据
	 */
	private void setMsgIDInfo(String info) {
		// Uses otgReader, so only the OTG path may call this; every caller checks isPad first.
		otgReader.setCardInfo(info);
	}

	/**
	 * 写入IMSI号，完成后不关闭读卡器
	 */
	private int writeIMSItoUnicom(String IMSICityCode) {
		// Same codes as writeIMSI: -4 when not connected, 2 when the card does not power on, 0 on
		// exception, otherwise CardCommands' result. Unlike writeIMSI it leaves the reader open,
		// which lets writeSimCard follow it with writeMSGNumber.
		try {
			if (!mIsReaderConnected) return -4;/**请先连接激活OTG读卡器**/
			boolean cardOn = cardPowerOn();
			if (!cardOn) return 2/**卡片无激活**/;

			CardCommands c = new CardCommands(this);
			return c.writeImsi(IMSICityCode);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * OTG 读取SIM信息操作
	 * @return
	 */
	public String GetSIMATR() {
		// Unlike the other SIM calls, this registers the reader itself instead of checking
		// mIsReaderConnected. It returns the ATR as hex, resets the card afterwards and leaves the
		// reader open.
		boolean readerConnected = registerOTGCard();
		if(!readerConnected){
			return ICCardInfo.RES_CARD_NO_DERVICE;
			/**请先连接激活OTG读卡器**/
		}
		String hexStr = "";
		try {
			byte[] atr = null;
			if(isPad) {
				atr = readerDriver.readCardData();
				if (atr == null) return "-2";
				hexStr = HexUtil.bytesToHex(atr, 0, 0, atr.length);
				readerDriver.sendResetCommand();
			}
			else {
				atr = otgReader.readCardData();
				if (atr == null) return "-2";
				hexStr = HexUtil.bytesToHex(atr, 0, 0, atr.length);
				otgReader.sendReset();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return "-2";
			/**复位卡片错误**/
		}
		return hexStr;
	}

	@Override
	public void cardPowerOff() {
		// I/O errors on reset are ignored.
		try {
			if(isPad) {
				readerDriver.sendResetCommand();
			}else {
				otgReader.sendReset();
			}
		} catch (IOException ex) {

		}
	}

	@Override
	public boolean cardPowerOn() {
		// Power-on counts as successful when the ATR read returns non-null data; the ATR itself is
		// discarded.
		try {
			if(isPad) {
				return readerDriver.readCardData() != null;
			}else {
				return otgReader.readCardData() != null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 关闭OTG读卡器连接操作
	 */
	public void closedReader() {
		// The connected flag is cleared even when close throws.
		try{
			if(isPad) {
				readerDriver.close();
			}else {
				otgReader.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		mIsReaderConnected = false;
	}

	/**
	 * 判断OTG连接状态 
	 */
	public boolean connectStatus() {
		// A registered reader reports false until some stateChanged call raises nowState above 0,
		// for example right after registerOTGCard when no state has arrived yet.
		if(mIsReaderConnected && nowState == 0) {
			return false;
		}
		return mIsReaderConnected;
	}


	/**
	 * 设置自动连接远程服务器的解码
	 */
	public void enableAutoServer(boolean isEnable) {
		// Disabling registers a null host with port 0 rather than removing an entry.
		if (!isEnable) {
			ServerListBuilder.getInstance().addServer(null, 0);
		} else {
			ServerListBuilder.getInstance().addServer("id.server.example", 6100);
		}
	}


	/**
	 * 获取API版本
	 */
	public String getAPIVersion() {
		return mManagerInfo.getProtocolVersion();
	}

	/**
	 * 获取当前系统包名
	 */
	public String getAppId() {
		// Returns null when the package lookup fails.
		String packName = mContext.getPackageName();
		String result = null;
		try {
			result = mContext.getPackageManager().getApplicationInfo(packName, 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取设备Id
	 */
	public String getDeviceId() {
		return ReaderUtil.getDeviceId2(mContext);
	}

	/**
	 * 获取设备相关信息
	 */
	public DeviceInfo getDeviceInfo() {
		// deviceType is always 3; serial number bytes use the platform default charset.
		Logger2.logInfo("getDeviceInfo");
		DeviceInfo deviceInfo = new DeviceInfo();
		try {
			if (isPad) {
				readerId = readerDriver.readSerialNumber().getBytes();
			} else {
				readerId = otgReader.readSerialNumber().getBytes();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		deviceInfo.serialNumber = readerId;
		deviceInfo.deviceType = 3;
		return deviceInfo;
	}

	/** 
	 *  获取序列号
	 **/
	public String getIDSerialNumber() {
		return mManagerInfo.getPin();
	}
	
	/**
	 * 获取设备相关信息(需要返回身份证的数据内容)
	 */
	public String getMsgIDInfo() {
		// Reads the JSON or text kept by the active driver.
		if (isPad) {
			return readerDriver.getIdInfoText();
		} else {
			return otgReader.getCardInfoValue();
		}
	}


	/**
	 * 获取设备的电池电量
	 */
	public double getPowerValue() {
		try {
			// Uses otgReader; pad models have none and give -1. The result is -1 when reading fails.
			if (isPad) return -1;
			return otgReader.readBattery();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取设备的序列号
	 */
	public String getSN() {
		// null when the serial number read throws.
		try {
			if (isPad) {
				return readerDriver.readSerialNumber();
			} else {
				return otgReader.readSerialNumber();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取软件版本信息
	 */
	public String getSoftVersion() {
		return mManagerInfo.getSdkVersion();
	}

	/**
	 * 身份证头像信息回调
	 */
	public void idImage(byte[] iBytes) {
		// readCardSync treats a non-null avatar as a successful read.
		info.avatar = iBytes;
	}

	/**
	 * 身份证基本信息回调
	 */
	@Override
	public void idInfo(IdentityCardZ info) {
		// On success the message object is the stored JSON string when CommonUtil's JSON flag is
		// set, otherwise the card object; readIDCardByJson sets that flag and nothing here clears
		// it.
		this.info = info;
		if(info.resCode == 0)
		{
			idCode = info.cardNo;
			idName = info.name;
			Message msg = null;
			if (CommonUtil.getInstance().isReturnJSON()) {
				msg = mHandler.obtainMessage(0, 0, 0, getMsgIDInfo());
			} else {
				msg = mHandler.obtainMessage(0, 0, 0, info);
			}
			msg.sendToTarget();
		}else
		{
			handlerError(info.resCode);
		}
	}

	/**
	 * 身份证文本信息回调
	 */
	public void idInfoText(byte[] baText) {
		// Keeps the raw text bytes and their decoded form on the current record.
		IdentityCardZ cardZ = this.info;
		cardZ.originalBytes = baText;
		cardZ.originalString = IdCardJson.decodeText(baText);
	}

	/**
	 * 按参数开启或关闭自动重试
	 */
	public void isAutoDServer(boolean isEnable) {
		mManagerInfo.setAutoRetry(isEnable);
	}

	/**
	 * 不处理网络延迟变化
	 */
	@Override
	public void onNetDelayChange(long currentTime) {

	}

	/**
	 * 读取IMSI号
	 */
	public String queryImsi() {
		// Both precondition failures return the same code; exceptions return "-1", and the finally
		// block closes the reader even after the early returns.
		try {
			if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
			boolean cardOn = cardPowerOn();
			if (!cardOn) return ICCardInfo.RES_CARD_NO_DERVICE/**卡片无激活**/;

			CardCommands c = new CardCommands(this);
			return c.queryImsi();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		} finally {
			closedReader();
		}
	}

	/**
	 * 读取卡号
	 */
	public String queryPhoneNumber() {
		// Same preconditions, error codes and closing behaviour as queryImsi.
		try {
			if (!mIsReaderConnected) {
				return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
			}
			boolean cardOn = cardPowerOn();
			if (!cardOn) {
				return ICCardInfo.RES_CARD_NO_DERVICE;/**卡片无激活**/
			}

			CardCommands c = new CardCommands(this);
			return c.queryPhoneNumber();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		} finally {
			closedReader();
		}
	}

	/**
	 *  读取SIM卡内的信息  CCID或ICCID
	 */
	public String queryUsimNo() {
		// Same preconditions, error codes and closing behaviour as queryImsi.
		try {
			if (!mIsReaderConnected) {
				return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
			}
			boolean cardOn = cardPowerOn();
			if (!cardOn) {
				return ICCardInfo.RES_CARD_NO_DERVICE;/**卡片无激活**/
			}

			CardCommands c = new CardCommands(this);
			return c.queryUsimNo();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		} finally {
			closedReader();
		}
	}


	/**
	 * 阻塞读取身份证，使用默认超时时间。
	 */
	@Override
	public void readCard() {
		readCard(mTimeOut);
	}

	/**
	 * 
	 * @param s 超时时间：秒为单位
	 */
	public void readCard(int s) {
		// The product is computed in int, so s must stay at or below 2147483 for a positive
		// timeout; for example 5 gives 5000 ms.
		long timeOut = s * 1000;
		readCard(timeOut);
	}

	/**
	 * 读取SIM卡内的信息  CCID或ICCID
	 */
	public ICCardInfo readCardInfo() {
		// CARDTYPE is "1" when the IMSI query returns "-1" and "0" otherwise. retCode is success
		// only when the ICCID query does not return "-1". Exceptions fall through to the failed
		// result, and the reader is closed on every path.
		ICCardInfo icInfo = new ICCardInfo();
		try {
			if (!mIsReaderConnected) {
				icInfo.retCode = ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
				return icInfo;
			}
			boolean cardOn = cardPowerOn();
			if (!cardOn) {
				icInfo.retCode = ICCardInfo.RES_CARD_FAILED;/**卡片无激活**/
				return icInfo;
			}

			CardCommands c = new CardCommands(this);
			String imsi = c.queryImsi();
			String card = c.queryUsimNo();

			icInfo.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";

			if ("-1".equalsIgnoreCase(card)) {
				icInfo.retCode = ICCardInfo.RES_CARD_FAILED;
				icInfo.ICCID = "";
			} else {
				icInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
				icInfo.ICCID = card;
			}

			return icInfo;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closedReader();
		}
		icInfo.retCode = ICCardInfo.RES_CARD_FAILED;
		return icInfo;
	}

	/**
	 * 同步返回的基础信息
	 */
	@Override
	public IdentityCardZ readCardSync() {
		// The integrated path returns the parsed record directly, without the blocking read or the
		// photo check below.
		if (!isPad && isIntegrated()) {
			return readIDByIntegrated();
		}
		// Cleared so an error from an earlier read is not reported for this one.
		mErrorCode = 0;
		readCard();
		// Success is judged only by the presence of the photo. mErrorCode holds the last code
		// passed to handlerError during this read, and -99 stands in when none was recorded.
		if (info.avatar != null) return info;

		// 等待图片返回失败，拿到的图片为空
		if(mErrorCode == 0) mErrorCode = -99;
		// 非图片返回，构造异常回执
		info.resCode = mErrorCode;
		return info;
	}

	/**
	 * 直接返回json格式数据
	 */
	public void readIDCardByJson() {
		// The JSON flag stays set, so all later idInfo messages carry JSON text.
		CommonUtil.getInstance().setReturnJSON(true);
		// QB设备
		if (!isPad && isIntegrated()) {
			readIDByIntegrated();
		} else {
			readCard();
		}
	}

	/**
	 * 读取SIM卡全部信息
	 */
	public String readMobileCardAllInfo() {
		// Tries three read variants in order, each only when the previous one returned "-1". The
		// card is powered off but the reader stays open and registered.
		if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
		if (!cardPowerOn()) return "-2"/**激活卡片不成功**/;

		CardCommands c = new CardCommands(this);
		String usim = c.readAllInfo();
		if (usim.equals("-1")) {
			usim = c.readAllInfoSecondary();
		}
		if (usim.equals("-1")) {
			usim = c.readAllInfoFallback();
		}

		cardPowerOff();

		return usim;
	}

	/**
	 *  读取SIM卡信息
	 */
	public String readMobileCardInfo() {
		// Powers the card off afterwards but does not close the reader.
		if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
		if (!cardPowerOn()) return "-2"/**激活卡片不成功**/;

		CardCommands c = new CardCommands(this);
		String usim = c.readMobileCardInfo();

		cardPowerOff();

		return usim;
	}

	/**
	 * 读取SIM卡序列号
	 */
	public String readMobileICCardSN() {
		// Powers the card off afterwards but does not close the reader.
		if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
		if (!cardPowerOn()) return "-2"/**激活卡片不成功**/;

		CardCommands c = new CardCommands(this);
		String usim = c.readMobileICCardSN();

		cardPowerOff();

		return usim;
	}

	/**
	 * 读取SIM ICCID
	 */
	@Override
	public int  readSimICCID(byte[] pbCcid) {
		// Copies the ICCID bytes into the caller's buffer and returns 1 for card type "1", 0 for
		// "0" and -1 otherwise. A buffer shorter than the ICCID makes arraycopy throw, which is
		// caught and gives -1. readCardInfo closes the reader.
		try {
			ICCardInfo cardInfo = this.readCardInfo();
			if(cardInfo.retCode.equals("0")){
				if(cardInfo.CARDTYPE.equals("1")){
					byte[] dst =  cardInfo.ICCID.getBytes();
					System.arraycopy(dst, 0, pbCcid, 0, dst.length);
					return 1;
				}else if(cardInfo.CARDTYPE.equals("0")){
					byte[] dst = cardInfo.ICCID.getBytes();
					System.arraycopy(dst, 0, pbCcid, 0, dst.length);
					return 0;
				}
			}else{
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 注册OTG连接表明QB设备已经读取正常
	 */
	@Override
	public boolean registerOTGCard() {
		// On the OTG path a failure to read the reader name is only logged and does not change the
		// result.
		boolean isConnet = false;
		if(isPad) {
			isConnet =  (readerDriver.reopen() == 0);
		}else {
			isConnet = otgReader.checkReaderStatus() == 0 ;
			// 获取OTG硬件序列号
			if (isConnet) {
				try {
					String sn = otgReader.readReaderName();
					mManagerInfo.setOrderNumber(sn);
				} catch (Exception e) {
					Logger2.logError(TAG, "get reader sn err");
				}
			}
		}
		mIsReaderConnected = isConnet;
		Logger2.logInfo("OTG注册结果:"+isConnet);
		return isConnet;
	}

	public void setAppSecretKey(String secretKey) {
		// Stores the SHA-1 of the tag, reader model and key concatenated in that order.
		mManagerInfo.setErrorMessage(ReaderUtil.sha1(mManagerInfo.getTag()
				+ mManagerInfo.getReaderModel() + secretKey));
	}

	public void setDecodeServerListener(IDecodeIDServerListener listener) {
		// The serial path ignores the listener.
		if (!isPad) otgReader.setServerListener(listener);
	}

	/**
	 * 设置读卡失败次数
	 * @param maxTryCount
	 */
	public void setMaxTryCount(int maxTryCount) {
		if(isPad) {
			// Applies only to the active driver.
			readerDriver.maxFailures = (maxTryCount);
		}else {
			otgReader.maxFailures = (maxTryCount);
		}
	}

	public void setTheServer(String host, int port) {
		// Replaces the list with one entry, whose port value is stored as the priority.
		mManagerInfo.clearPreferredServers();
		mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host)
				.setPriority(port));
	}

	@Override
	public void setTheServer(String host1,int port1,String host2,int port2){
		// host1 is added before host2.
		mManagerInfo.clearPreferredServers();
		mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host1)
				.setPriority(port1));
		mManagerInfo.addPreferredServer(new ServerInfo().setAddress(host2)
				.setPriority(port2));
	}

	@Override
	public void stateChanged(int state) {
		// Only increases are kept: with nowState 2, a state of 1 is ignored and a state of 3 is
		// stored.
		if(state <= nowState) return;
		nowState = state;
	}

	@Override
	public byte[] transmitCard(byte[] out) {
		try {
			if(isPad) {
				return readerDriver.transmitApdu(out);
			}else {
				return otgReader.transmitCard(out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean tryAgain(int tryAgain) {
		// Allows retries while the attempt number is at most 4; attempt 5 returns false.
		return tryAgain <= 4;
	}

	/**
	 * 写入IMSI号
	 */
	public int  writeIMSI(String IMSICityCode) {
		// Same codes as writeIMSItoUnicom, but closes the reader on every path.
		try {
			if (!mIsReaderConnected) return -4;/**请先连接激活OTG读卡器**/
			boolean cardOn = cardPowerOn();
			if (!cardOn) return 2/**卡片无激活**/;

			CardCommands c = new CardCommands(this);
			return c.writeImsi(IMSICityCode);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			closedReader();
		}

	}

	/**
	 * 写入MSG号码
	 */
	public int writeMSGNumber(String newPhoneNumber, byte cityCode) {
		// Returns -4 when not connected, 2 when the card does not power on, 0 on exception; closes
		// the reader on every path.
		try {
			if (!mIsReaderConnected) return -4;/**请先连接激活OTG读卡器**/
			boolean cardOn = cardPowerOn();
			if (!cardOn) return 2/**卡片无激活**/;

			CardCommands c = new CardCommands(this);
			return c.writeMsgNumber(newPhoneNumber, cityCode);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			closedReader();
		}
	}

	/**
	 * 写卡操作
	 */
	public String writeMobileCard(String newNumber) {
		// Powers the card off afterwards but keeps the reader registered.
		if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
		if (!cardPowerOn()) return "-2"/**卡片无激活**/;

		CardCommands c = new CardCommands(this);
		String result = c.writeMobileCard(newNumber);
		cardPowerOff();
		return result;
	}

	/**
	 * 写卡操作(四川空中卡)
	 */
	public String writeMobileCardSicuan(String newNumber) {
		// Powers the card off afterwards but keeps the reader registered.
		if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
		if (!cardPowerOn()) return "-2"/**卡片无激活**/;

		CardCommands c = new CardCommands(this);
		String result = c.writeMobileCardSicuan(newNumber);
		cardPowerOff();
		return result;
	}

	/**
	 * 写体质测试仪卡
	 */
	public String writeScaleCard(String initMsgSN, String fraudCertificateNo, String terminalSN, String fraudTypes) {
		// "0" is returned as is; any other result is split on "||" and its second field returned,
		// so "E||12" gives "12". A result without the separator throws inside the try and gives
		// "-3".
		try {
			if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;/**请先连接激活OTG读卡器**/
			boolean cardOn = cardPowerOn();
			if (!cardOn) return ICCardInfo.RES_CARD_FAILED /**卡片无激活**/;

			CardCommands c = new CardCommands(this);
			String result = c.writeScaleCard(initMsgSN, fraudCertificateNo, terminalSN, fraudTypes);

			Logger2.logDebug("DEBUG", "" + result);
			if ("0".equals(result)) return "0";

			String[] arr = result.split("\\|\\|");
			return arr[1];
		} catch (Exception e) {
			e.printStackTrace();
			return "-3";
		} finally {
			closedReader();
		}
	}

	/**
	 *  写入IMSI号及MSG号码，均成功时返回 true
	 */
	@Override
	public boolean writeSimCard(String cityCode, String newNumber) {
		// The IMSI write uses the variant that keeps the reader open so the number write can
		// follow; success needs 1 from both calls, and a failed first write leaves the reader
		// open.
		int r1 = writeIMSItoUnicom(cityCode);
		if (r1 != 1) return false;

		int r2 = writeMSGNumber(newNumber, (byte) 0);
		return r2 == 1;
	}


}
