/*
 * Public SDK entry points that read a card's serial number, read its full card info, or write data
 * to it through a named reader. getCardSN, getCardInfo and cardPerso follow the same path. They
 * reject empty arguments with code -2, look the reader up with SimCard.getBleReaderForReaderName
 * (-3 if there is no match), log the settings and device, and call SimCard.ConfigReader (-1 on
 * failure or exception). They then run one native operation and turn its result into a JSON
 * string: a nonzero native code is returned with the text from GetOPSErrorMsg, and the private
 * helpers build the other responses by string concatenation.
 */
package com.cmcc.nativepackage.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cmcc.nativepackage.readerinterface.SimCard;
import com.cmcc.nativepackage.utils.Logs;
import com.cmcc.nativepackage.utils.SystemUtils;
import com.cmcc.nativepackage.utils.Utils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 中移在线用蓝牙读写卡器SDK
 */
public class BleReaderWriteCard {
	private final String TAG = "EP-BleReaderWriteCard";

	/**
	 * 获取SDK的版本
	 * 
	 * @return SDK版本
	 */
	public String getSDKVersion() {
		Logs.initLog();
		Logs.i(TAG, "access BleReaderWriteCard.getSDKVersion......");
		String resp = "";
		// The buffer is filled by the native call and read back only on success.
		JNICharArray jniCharVer = new JNICharArray();
		// Returns an empty string when the native call reports a nonzero code.
		if (SimCard.GetOPSVersion(jniCharVer.getArray()) == 0) {
			resp = jniCharVer.getData();
		}
		Logs.i(TAG, "resp:" + resp);
		return resp;
	}

	/**
	 * 读取卡章号
	 * 
	 * @param readerName
	 *            BLE读写卡器设备名称
	 * @param bleMAC
	 *            BLE读写卡器MAC
	 * @return String CardSN
	 */
	public String getCardSN(String readerName, String bleMAC) {
		Logs.initLog();
		Logs.i(TAG, "access BleReaderWriteCard.getCardSN......");
		Logs.i(TAG, "读卡器名称：" + readerName + ",MAC：" + bleMAC);
		// Returns code -2 through getCardPersoJsonStr, which adds no cardsn field to the result.
		if (Utils.isEmpty(readerName) || Utils.isEmpty(bleMAC)) {
			String code = "-2";
			String errorStr = "参数不能为空";
			return getCardPersoJsonStr(code, errorStr, "");
		}
		// 获得BLE Reader基本信息（根据Reader名称）
		BleReaderEntity bleReaderForReaderName = SimCard.getBleReaderForReaderName(readerName);
		// The name goes into the helper's readerName slot, and no cardsn field is added because
		// cardSN is empty.
		if (bleReaderForReaderName == null) {
			// -3：读卡器不匹配
			return getCardSNJsonStr("-3", readerName, "", "");
		}
		// 得到读写器的动态库名称
		String libFileName = bleReaderForReaderName.getReaderSOName();
		String manufacturer = bleReaderForReaderName.getManufacturer();
		String readerModel = bleReaderForReaderName.getReaderModel();
		boolean bleFlag = bleReaderForReaderName.getBleFlag();
		int readerType = bleReaderForReaderName.getReaderType();
		String password = bleReaderForReaderName.getPassWord();
		Logs.i(TAG, "libFileName：" + libFileName);
		Logs.i(TAG, "manufacturer：" + manufacturer);
		Logs.i(TAG, "readerModel：" + readerModel);
		Logs.i(TAG, "bleFlag：" + bleFlag);
		Logs.i(TAG, "readerType：" + readerType);
		// Only a mask is logged, and only when the table gives a non-empty password.
		Logs.i(TAG, "password：" + (Utils.isEmpty(password) ? "" : "******"));
		// Logs the phone's brand, model and OS version so that each attempt's log shows which
		// device it ran on.
		envInfo();
		// 配置读卡器
		int retVal;
		JNICharArray jniCardSN;
		JSONObject json;
		try {
			// The reader must be configured before the card call below. A nonzero result stops
			// here with a fixed -1 message, and an exception from the native call gives a
			// different -1 message asking the user to open the reader.
			retVal = SimCard.ConfigReader(libFileName.toCharArray(), readerType, bleMAC.toCharArray(), password.toCharArray());
			if (retVal != 0) {
				return "{\"code\":\"-1\",\"message\":\"配置读卡器失败\"}";
			}
			jniCardSN = new JNICharArray();
			json = new JSONObject();
		} catch (Exception e) {
			// -1：读卡器连接异常
			return "{\"code\":\"-1\",\"message\":\"配置读卡器异常，请确认读卡器已打开\"}";
		}
		// 读卡
		String strCardSN = "";
		try {
			retVal = SimCard.GetCardSN(jniCardSN.getArray());
			// On a nonzero code the JSON carries code as a number, not the string the helpers use,
			// together with the native error text and an empty cardsn.
			if (retVal != 0) {
				// 获取错误信息
				JNICharArray jniMsg = new JNICharArray();
				SimCard.GetOPSErrorMsg(retVal, jniMsg.getArray());
				json.put("code", retVal);
				json.put("message", jniMsg.getData());
				json.put("cardsn", strCardSN);
				Logs.e(TAG, json.toString());
				return json.toString();
			}
			json.put("code", 0);
			json.put("message", "成功");
			strCardSN = jniCardSN.getData();
			json.put("cardsn", strCardSN);
			// On success the result goes through getCardSNJsonStr, which returns code "0" as a
			// string and adds cardsn only when the native text is non-empty.
			Logs.i(TAG, getCardSNJsonStr("0", "", "", strCardSN));
			return getCardSNJsonStr("0", "", "", strCardSN);
		} catch (Exception e) {
			// -1：读卡器连接异常
			try {
				// If logging the exception itself throws, the inner catch returns the
				// configuration message instead of the read message.
				Logs.e(TAG, e.getMessage());
				return "{\"code\":\"-1\",\"message\":\"读卡异常，请确认读卡器已打开\"}";
			} catch (Exception logException) {
				return "{\"code\":\"-1\",\"message\":\"配置读卡器异常，请确认读卡器已打开\"}";
			}
		}
	}

	/**
	 * 获取SIM卡信息（CardSN,ICCID,CardInfo）
	 * 
	 * @param readerName
	 *            BLE读写卡器设备名称
	 * @param bleMAC
	 *            BLE读写卡器MAC
	 * @return String SIM卡信息
	 */
	public String getCardInfo(String readerName, String bleMAC) {
		Logs.initLog();
		Logs.i(TAG, "access BleReaderWriteCard.getCardInfo......");
		Logs.i(TAG, "读卡器名称：" + readerName + ",MAC：" + bleMAC);
		if (Utils.isEmpty(readerName) || Utils.isEmpty(bleMAC)) {
			String code = "-2";
			String errorStr = "参数不能为空";
			return getCardPersoJsonStr(code, errorStr, "");
		}
		// 获得BLE Reader基本信息（根据Reader名称）
		BleReaderEntity bleReaderForReaderName = SimCard
				.getBleReaderForReaderName(readerName);
		// When there is no match, the -3 response carries the reader name and no card fields.
		if (bleReaderForReaderName == null) {
			// -3：读卡器不匹配
			return getCardInfoJsonStr("-3", readerName, "", "", "");
		}
		// 得到读写器的动态库名称
		String libFileName = bleReaderForReaderName.getReaderSOName();
		String manufacturer = bleReaderForReaderName.getManufacturer();
		String readerModel = bleReaderForReaderName.getReaderModel();
		boolean bleFlag = bleReaderForReaderName.getBleFlag();
		int readerType = bleReaderForReaderName.getReaderType();
		String password = bleReaderForReaderName.getPassWord();
		Logs.i(TAG, "libFileName：" + libFileName);
		Logs.i(TAG, "manufacturer：" + manufacturer);
		Logs.i(TAG, "readerModel：" + readerModel);
		Logs.i(TAG, "bleFlag：" + bleFlag);
		Logs.i(TAG, "readerType：" + readerType);
		Logs.i(TAG, "password：" + (Utils.isEmpty(password) ? "" : "******"));
		envInfo();
		// 配置读卡器
		int retVal;
		JNICharArray jniCardInfo;
		JSONObject json;
		try {
			// Uses the same configure-then-read order and the same -1 responses as getCardSN.
			retVal = SimCard.ConfigReader(libFileName.toCharArray(), readerType, bleMAC.toCharArray(), password.toCharArray());
			if (retVal != 0) {
				return "{\"code\":\"-1\",\"message\":\"配置读卡器失败\"}";
			}
			jniCardInfo = new JNICharArray();
			json = new JSONObject();
		} catch (Exception e) {
			// -1：读卡器连接异常
			return "{\"code\":\"-1\",\"message\":\"配置读卡器异常，请确认读卡器已打开\"}";
		}
		// 读卡
		String strCardInfo = "";
		try {
			retVal = SimCard.GetCardInfo(jniCardInfo.getArray());
			// The failure JSON sets every card field to an empty string and, as in getCardSN,
			// carries code as a number.
			if (retVal != 0) {
				// 获取错误信息
				JNICharArray jniMsg = new JNICharArray();
				SimCard.GetOPSErrorMsg(retVal, jniMsg.getArray());
				json.put("code", retVal);
				json.put("message", jniMsg.getData());
				json.put("cardsn", "");
				json.put("iccid", "");
				json.put("cardinfo", "");
				json.put("seid", "");
				Logs.e(TAG, json.toString());
				
				// The message is replaced after logging, so the log keeps the native error text
				// while the caller gets a fixed hint about battery level and card orientation.
				json.put("message", "读卡失败，请确认设备电量是否充足，并检查SIM卡插入的方向是否正确");
				
				return json.toString();
			}
			strCardInfo = jniCardInfo.getData();
			Logs.i(TAG,
					getCardInfoJsonStr("0", "", "", strCardInfo, ""));
			// getCardInfoJsonStr splits the native text into cardsn and ICCID fields, echoes the
			// text as cardinfo and adds an empty seid.
			return getCardInfoJsonStr("0", "", "", strCardInfo, "");
		} catch (Exception e) {
			// -1：读卡器连接异常
			Logs.e(TAG, e.getMessage());
			return "{\"code\":\"-1\",\"message\":\"读卡异常，请确认读卡器已打开\"}";
		}
	}

	/**
	 * 写卡
	 * 
	 * @param readerName
	 *            BLE读写卡器设备名称
	 * @param bleMAC
	 *            BLE读写卡器MAC
	 * @param writeData
	 *            写卡数据
	 * @return String 写卡结果
	 */
	public String cardPerso(String readerName, String bleMAC, String writeData) {
		Logs.initLog();
		Logs.i(TAG, "access BleReaderWriteCard.cardPersoForLocalData......");
		Logs.i(TAG, "读卡器名称：" + readerName + ",MAC：" + bleMAC + ",写卡数据：" + writeData);
		// writeData is also required here; the whole payload has already been logged just above
		// this check.
		if (Utils.isEmpty(readerName) || Utils.isEmpty(bleMAC) || Utils.isEmpty(writeData)) {
			String code = "-2";
			String errorStr = "参数不能为空";
			return getCardPersoJsonStr(code, errorStr, "");
		}
		// 获得BLE Reader基本信息（根据Reader名称）
		BleReaderEntity bleReaderForReaderName = SimCard.getBleReaderForReaderName(readerName);
		// The -3 response goes through getLocalWriteJsonStr, which adds no writeresult because it
		// is empty.
		if (bleReaderForReaderName == null) {
			// -3：读卡器不匹配
			return getLocalWriteJsonStr("-3", readerName, "", "");
		}
		// 得到读写器的动态库名称
		String libFileName = bleReaderForReaderName.getReaderSOName();
		String manufacturer = bleReaderForReaderName.getManufacturer();
		String readerModel = bleReaderForReaderName.getReaderModel();
		boolean bleFlag = bleReaderForReaderName.getBleFlag();
		int readerType = bleReaderForReaderName.getReaderType();
		String password = bleReaderForReaderName.getPassWord();
		Logs.i(TAG, "libFileName：" + libFileName);
		Logs.i(TAG, "manufacturer：" + manufacturer);
		Logs.i(TAG, "readerModel：" + readerModel);
		Logs.i(TAG, "bleFlag：" + bleFlag);
		Logs.i(TAG, "readerType：" + readerType);
		Logs.i(TAG, "password：" + (Utils.isEmpty(password) ? "" : "******"));
		envInfo();
		// 配置读卡器
		int retVal;
		JNICharArray jniWriteResult;
		JSONObject json;
		try {
			// Configuration gives the same -1 responses as in the two read methods.
			retVal = SimCard.ConfigReader(libFileName.toCharArray(), readerType, bleMAC.toCharArray(), password.toCharArray());
			if (retVal != 0) {
				return "{\"code\":\"-1\",\"message\":\"配置读卡器失败\"}";
			}
			jniWriteResult = new JNICharArray();
			json = new JSONObject();
		} catch (Exception e) {
			// -1：读卡器连接异常
			return "{\"code\":\"-1\",\"message\":\"配置读卡器异常，请确认读卡器已打开\"}";
		}
		// 写卡
		String strWriteResult = "";
		try {
			// The payload is handed to the native call as a char array, and the reader's reply
			// comes back in jniWriteResult.
			retVal = SimCard.WriteCard(writeData.toCharArray(),
					jniWriteResult.getArray());
			// A native failure returns code as a number with an empty writeresult.
			if (retVal != 0) {
				// 获取错误信息
				JNICharArray jniMsg = new JNICharArray();
				SimCard.GetOPSErrorMsg(retVal, jniMsg.getArray());
				json.put("code", retVal);
				json.put("message", jniMsg.getData());
				json.put("writeresult", strWriteResult);
				Logs.e(TAG, json.toString());
				return json.toString();
			}
			strWriteResult = jniWriteResult.getData();
			Logs.i(TAG,
					getLocalWriteJsonStr("0", "", "", strWriteResult));
			// writeresult is added only when the reply text is non-empty.
			return getLocalWriteJsonStr("0", "", "", strWriteResult);
		} catch (Exception e) {
			// -1：读卡器连接异常
			Logs.e(TAG, e.getMessage());
			return "{\"code\":\"-1\",\"message\":\"读卡异常，请确认读卡器已打开\"}";
		}
	}

	/**
	 * 校验卡信息
	 * 
	 * @param cardInfo
	 *            卡信息
	 * @return String[] 0:返回码，1:CardSN
	 */
	private String[] checkCard(String cardInfo) {
		// retArr[1] stays null unless the code ends up nonzero, in which case it gets the card
		// serial.
		String[] retArr = new String[2];
		retArr[0] = String.valueOf(0);
		CardInfoEntity cardInfoEntity = new CardInfoEntity(cardInfo);
		// 卡上有多个记录
		if (cardInfoEntity.getNumFlag() > 1) {
			retArr[0] = "-6";
		}
		// This test runs after the -6 test, so -7 overrides it: two records with one real ICCID
		// give -7, while a single all-F record leaves "0".
		if (!cardInfoEntity.getEmptyFlag()) {
			retArr[0] = "-7";
		}
		if (!"0".equals(retArr[0])) {
			retArr[1] = cardInfoEntity.getCardSN();
		}
		return retArr;
	}


	/**
	 * Writes the device brand, model and OS version to the info log; it returns nothing and
	 * changes no state.
	 */
	private void envInfo() {
		String deviceBrand = SystemUtils.getDeviceBrand();
		String deviceModel = SystemUtils.getDeviceModel();
		String androidVersion = SystemUtils.getOSVersion();
		Logs.i(TAG, "deviceBrand:" + deviceBrand);
		Logs.i(TAG, "deviceModel:" + deviceModel);
		Logs.i(TAG, "osVersion:" + androidVersion);
	}

	/**
	 * 生成Json返回字符串
	 * 
	 * @param code
	 *            返回码
	 * @param readerName
	 *            读写卡器名称
	 * @param msg
	 *            异常message
	 * @param cardSN
	 *            CardSN
	 * @return String:JSON
	 */
	private String getCardSNJsonStr(String code, String readerName, String msg, String cardSN) {
		// Code "0" is logged at info level and every other code at error level; the other three
		// builders split the log the same way.
		String message = ErrorInfoConfiger.getErrorMessage(code,
				readerName, msg);
		if (!"0".equals(code)) {
			Logs.e(TAG, "code:" + code + ",msg:" + message);
		} else {
			Logs.i(TAG, "code:" + code + ",msg:" + message);
		}
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"code\":\"").append(code).append("\",");
		str.append("\"message\":\"").append(message).append("\"");
		// cardsn is added for any non-empty serial, whatever the code.
		if (!Utils.isEmpty(cardSN)) {
			str.append(",\"cardsn\":\"").append(cardSN).append("\"");
		}
		str.append("}");
		Logs.i(TAG, "return:" + str.toString());
		return str.toString();
	}

	/**
	 * 生成Json返回字符串
	 * 
	 * @param code
	 *            返回码
	 * @param readerName
	 *            读写卡器名称
	 * @param msg
	 *            异常message
	 * @param cardInfo
	 *            CardInfo（包含CardSN,ICCIDs）
	 * @param seid
	 *            SEID
	 * @return String:JSON
	 */
	private String getCardInfoJsonStr(String code, String readerName, String msg,
			String cardInfo, String seid) {
		String message = ErrorInfoConfiger.getErrorMessage(code,
				readerName, msg);
		if (!"0".equals(code)) {
			Logs.e(TAG, "code:" + code + ",msg:" + message);
		} else {
			Logs.i(TAG, "code:" + code + ",msg:" + message);
		}
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"code\":\"").append(code).append("\",");
		str.append("\"message\":\"").append(message).append("\"");
		// Card fields appear only for code "0" with non-empty cardInfo; otherwise only code and
		// message are returned.
		if ("0".equals(code)) {
			if (!Utils.isEmpty(cardInfo)) {
				CardInfoEntity cardInfoEntity = new CardInfoEntity(cardInfo);

				str.append(",\"cardsn\":\"")
						.append(cardInfoEntity.getCardSN()).append("\",");
				str.append("\"iccid\":\"");

				// The first ICCID goes under iccid and later ones under iccid1, iccid2 and so on,
				// so three records give iccid, iccid1 and iccid2, each passed through
				// Utils.getBCD.
				String[] iccids = cardInfoEntity.getIccids();
				str.append(Utils.getBCD(iccids[0])).append("\"");
				for (int i = 1; i < iccids.length; i++) {
					str.append(",\"iccid").append(i).append("\":\"")
							.append(Utils.getBCD(iccids[i])).append("\"");
                }
				// The raw native text is echoed unchanged as cardinfo.
				str.append(",\"cardinfo\":\"").append(cardInfo).append("\",");
				str.append("\"seid\":\"").append(seid).append("\"");
			}
		}
		str.append("}");
		Logs.i(TAG, "return:" + str.toString());
		return str.toString();
	}

	/**
	 * 生成Json返回字符串
	 * 
	 * @param code
	 *            返回码
	 * @param readerName
	 *            读写卡器名称或错误信息
	 * @param msg
	 *            异常message
	 * @return String:JSON
	 */
	private String getCardPersoJsonStr(String code, String readerName, String msg) {
		// Used for the -2 empty-argument case of all three entry points, where the error text is
		// passed in the readerName slot.
		String message = ErrorInfoConfiger.getErrorMessage(code,
				readerName, msg);
		if (!"0".equals(code)) {
			Logs.e(TAG, "code:" + code + ",msg:" + message);
		} else {
			Logs.i(TAG, "code:" + code + ",msg:" + message);
		}
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"code\":\"").append(code).append("\",");
		str.append("\"message\":\"").append(message).append("\"");
		str.append("}");
		Logs.i(TAG, "return:" + str.toString());
		return str.toString();
	}

	/**
	 * 生成Json返回字符串
	 * 
	 * @param code
	 *            返回码
	 * @param readerName
	 *            读写卡器名称
	 * @param msg
	 *            异常message
	 * @param writeResult
	 *            写卡结果
	 * @return String:JSON
	 */
	private String getLocalWriteJsonStr(String code, String readerName, String msg,
			String writeResult) {
		String message = ErrorInfoConfiger.getErrorMessage(code,
				readerName, msg);
		if (!"0".equals(code)) {
			Logs.e(TAG, "code:" + code + ",msg:" + message);
		} else {
			Logs.i(TAG, "code:" + code + ",msg:" + message);
		}
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"code\":\"").append(code).append("\",");
		str.append("\"message\":\"").append(message).append("\"");
		if ("0".equals(code)) {
			if (!Utils.isEmpty(writeResult)) {
				str.append(",\"writeresult\":\"").append(writeResult)
						.append("\"");
			}
		}
		str.append("}");
		Logs.i(TAG, "return:" + str.toString());
		return str.toString();
	}

	/**
	 * 配对
	 * 
	 * @param deviceAddress
	 *            设备地址
	 * @return boolean 配对结果
	 */
	private boolean deviceBond(String deviceAddress) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(String.valueOf(deviceAddress));
		// Starts true, so an already bonded device gives true. Otherwise createBond is called
		// through reflection and its result is returned; if reflection throws, the exception is
		// logged and true is kept.
		boolean bool = true;
		if (remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				Method createBond = remoteDevice.getClass().getMethod("createBond");
				bool = (Boolean) createBond.invoke(remoteDevice);
				bluetoothAdapter.getRemoteDevice(String.valueOf(deviceAddress));
			} catch (Exception e) {
				Logs.i(TAG, "bond failure.Exception:" + e.getMessage());
			}
		}
		return bool;
	}
}
