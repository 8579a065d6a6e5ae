/*
 * Drives a USB smart-card reader through the Reader library to configure it, read a card's serial
 * number, read card information, or write issue data. Every outcome is an integer code, and
 * getErrorMessage turns it into Chinese text. The card operations follow one path: openDevice
 * finds and opens a supported USB device, or asks for permission and stops. powerOnCard then
 * powers slot 0 and sets its protocol, transmitApdu exchanges hex-string commands, and
 * powerOffCard closes the reader at the end. Because each public card operation closes the reader,
 * the next call opens it again from scratch; the activity, UsbManager and Reader fields are set
 * once and shared by all calls.
 */
package com.lannevex.reader.phonereader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.alverio.protocol.Reader;
import com.alverio.protocol.ReaderException;

import java.util.Locale;

/**
 * @Description: 读卡器操作类
 */
public class EpUsbReader {
	private static final String TAG = "EP Reader";

	/**
	 * Package-visible so UsbPermissionReceiver can match incoming broadcasts against the same
	 * action string that openDevice puts into its PendingIntent.
	 */
	static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	/**
	 * Copied out by GetOPSVersion; it is 16 characters, which is why that method's output array
	 * must hold at least 16.
	 */
	private static final String OPS_VERSION = "EP OPS VER 1.6.0";

	/**
	 * First command of both writeCardData and readCardInfo; the status of its response decides
	 * which branch of their loop runs first.
	 */
	private static final String GET_CARDSN_1 = "A010000011FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
	/**
	 * Prefixed to 228-character issue data. It equals INIT_COMMAND_2 followed by "72".
	 */
	private static final String INIT_COMMAND = "A0C200008CD18189020283810B81826005A11028F17FF66080121152142372";
	/**
	 * Prefixed to 230-character issue data that must start with "72". INIT_COMMAND_2 + "72..."
	 * therefore rebuilds INIT_COMMAND followed by the remaining 228 characters.
	 */
	private static final String INIT_COMMAND_2 = "A0C200008CD18189020283810B81826005A11028F17FF660801211521423";
	/**
	 * Sent by readCardInfo once the serial-number exchange has ended in 9000.
	 */
	private static final String GET_CARDINFO_1 = "A0C200002DD12B020283810B256005A11028F17FF6608012115214231502700000100D00000000B000F10000000000000A00";

	/**
	 * Result codes returned by the private and public methods; zero means success, and
	 * getErrorMessage maps each code to its message.
	 */
	private static final int PROGRAM_SUCCESS = 0;
	private static final int ERROR_NO_READER_FOUND = 1001;
	private static final int ERROR_CONNECT_READER_FAILED = 1002;
	private static final int ERROR_CARDIN_FAILED = 1003;
	private static final int ERROR_TRANSMITAPDU_FAILED = 1004;
	private static final int ERROR_CARDOUT_FAILED = 1005;
	private static final int ERROR_INSTRUCTION_EXCEPTION = 1081;
	private static final int ERROR_REINSERT_CARD = 1082;
	private static final int ERROR_CARDDATA_ALREADYEXIST = 1083;
	private static final int ERROR_CARD_CHECKFAILED = 1084;
	private static final int ERROR_CARDSN_EXCEPTION = 1085;
	private static final int ERROR_WRITECARD_DATALENGTH_ERROR = 1086;
	private static final int ERROR_FILEDATA_REEOR = 1087;
	private static final int ERROR_READSN_FAILED = 1088;
	private static final int ERROR_OUTPUT_DATALENGTH_OVERFLOW = 1089;
	private static final int ERROR_INPUT_DATALENGTH_OVERFLOW = 1090;
	private static final int ERROR_CARD_UNACTIVATED = 1091;
	private static final int ERROR_READER_UNOPEN = 1092;
	private static final int ERROR_TRANSMIT_DATALENGTH_ERROR = 1093;
	private static final int ERROR_TRANSMIT_PARAM_ISNULL = 1094;
	private static final int ERROR_SET_PROTOCOL_FAILED = 1095;
	private static final int ERROR_NEED_USBPERMISSION = 1096;
	private static final int ERROR_ASKFOR_USBPERMISSION = 1097;
	private static final int ERROR_STRUCT_NOTINITIAL = 1098;
	private static final int ERROR_NO_USBMANAGER = 1099;

    /**
     * Needed only as the Context for the permission PendingIntent in openDevice.
     */
    private Activity activity = null;
	/**
	 * Created once around usbManager. It is opened per operation and closed by powerOffCard, so
	 * its open state only lasts for one public call.
	 */
	private Reader reader = null;
	private UsbManager usbManager = null;
	
	public EpUsbReader(Activity activity) {
		this.activity = activity;
        // Fetched before the Reader is built, because the Reader wraps this manager.
        usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        reader = new Reader(usbManager);
    }
	
	/**
	 * 判断是否为EP读卡器
	 */
	private boolean isSupportedDevice(UsbDevice device){
		int nProductId=0x0000;//产品标识
		int nVendorId=0x0000;//厂商标识
		boolean ret=false;
		nProductId = device.getProductId();
		nVendorId = device.getVendorId();
		// Only these three vendor/product pairs count as supported; every other device returns
		// false and is skipped by openDevice.
		if (nProductId == 0x90CC && nVendorId == 0x072F){
			ret =true;
		}
		else if (nProductId == 0x5410 && nVendorId == 0x04E6)
		{
			ret = true;
		}
		else if (nProductId == 0x581C && nVendorId == 0x04E6)
		{
			ret = true;
		}
		return ret;
	}

	/**
	 *  打开读卡器，未授权时请求USB权限
	 *  @return 错误码
	 */
	private int openDevice(int startSlot, String fasKey, String filePath) {
		// The three parameters are not read here. Checks run from cheapest to costliest: missing
		// manager, missing reader, already open, then a device scan.
		if (usbManager == null) {
			return ERROR_NO_USBMANAGER;
		}
		
		if (reader == null) {
			return ERROR_STRUCT_NOTINITIAL;
		}
		// When reader.isOpened() is true, no device scan or permission request takes place.
		if (reader.isOpened()) {
			return 0;
		}

		// Scans the attached devices in map order. The first supported device without permission
		// ends the scan, even if another supported device could be opened.
		for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
			if (isSupportedDevice(usbDevice)) {
				if (!usbManager.hasPermission(usbDevice)) {
					try {
						// The permission answer arrives later as a broadcast to
						// UsbPermissionReceiver, which then calls ConfigReader. This call
						// therefore returns ERROR_NEED_USBPERMISSION rather than waiting.
						PendingIntent permissionIntent = PendingIntent.getBroadcast(activity, 0,
								new Intent(ACTION_USB_PERMISSION), 0);
						usbManager.requestPermission(usbDevice, permissionIntent);
						return ERROR_NEED_USBPERMISSION;
					} catch (Exception e) {
						return ERROR_ASKFOR_USBPERMISSION;
					}
				}

				// An open failure is logged and the scan moves to the next supported device. If
				// none opens, the loop ends at ERROR_NO_READER_FOUND.
				try {
					reader.open(usbDevice);
				} catch (Exception e) {
					Log.d(TAG, "open: " + e.toString());
					continue;
				}
				return 0;
			}
		}
		
		return ERROR_NO_READER_FOUND;
	}

	/**
	 * 卡片上电并设置协议
	 * @return 错误码
	 */
	private int powerOnCard() {
		// Expects openDevice to have succeeded first; a closed reader gives ERROR_READER_UNOPEN
		// instead of trying to open it here.
		if (usbManager == null) {
			return ERROR_NO_USBMANAGER;
		}
		if (reader == null) {
			return ERROR_STRUCT_NOTINITIAL;
		}
		if (!reader.isOpened()) {
			return ERROR_READER_UNOPEN;
		}
		// Status 6 from getState(0) skips everything below, and transmitApdu also requires 6 before it
		// sends.
		if (reader.getState(0) == Reader.CARD_SPECIFIC) {
			return 0;
		}
		if (reader.getState(0) == Reader.CARD_ABSENT) {
			// 等待卡片状态变化，超过150毫秒则要求重新插卡
			long startTime = System.currentTimeMillis();
			// Busy-waits while getState(0) stays at 1 and returns ERROR_REINSERT_CARD once 150 ms have
			// passed.
			while (reader.getState(0) == Reader.CARD_ABSENT) {
				// Example: if getState(0) still reports CARD_ABSENT 151 ms after startTime, the
				// wait gives up. The loop polls without sleeping.
				if (System.currentTimeMillis() - startTime > 150L) {
					return ERROR_REINSERT_CARD;
				}
			}
		}
		byte[] atr;
		try {
			// Powers slot 0. Any other state than CARD_SPECIFIC or a card that stopped being
			// absent leads here.
			atr = reader.power(0, 2);
		} catch (ReaderException e) {
			return ERROR_CARDIN_FAILED;
		}
		try {
			// Protocol is set only after power succeeds; a failure at either step returns its own
			// code, and the ATR is logged only when both succeed.
			reader.setProtocol(0, 3);
		} catch (ReaderException e) {
			return ERROR_SET_PROTOCOL_FAILED;
		}
		Log.d(TAG, "ATR=" + bytesToHex(atr, atr.length));
		return 0;
	}
	
	/***
	 * 读卡器配置及卡片加电操作
	 * @param startSlot 为参数接口，保留
	 * @param fasKey 无效参数
	 * @param filePath 无效参数
	 * @return 错误码
	 **/
	private int initReader(int startSlot, char [] fasKey, char [] filePath) {
		int nResult;

		nResult = PROGRAM_SUCCESS;
		// The do/while(false) lets each failed step break out, so the first nonzero code is
		// returned and later steps are skipped.
		do{
			nResult = openDevice(startSlot, null, null);
			if (nResult != 0){
				break;
			}
			nResult = powerOnCard();
			if (nResult != 0){
				break;
			}
		}while(false);
		return nResult;
	}
	
	/**
	* 	写卡
	* @param issueData 写卡数据集
	* @param outData 输出结果集
	 *@return 错误码	 
	**/
	private int writeCardData(char [] issueData, char [] outData) {
		int nResult;
		int nSwIndex;
		
		String rst = "";
		String strCmd = "";
		String strSW1 = "";
		String strSW2 = "";
		String strIssueData;
		String cardSN;
		
		nResult = PROGRAM_SUCCESS;

		// Converted once; its length (228 or 230) picks the write command below.
		strIssueData = charsToString(issueData);
		do{	
			nResult = openDevice(1, null, null);
			if (nResult != 0)
			{
				break;
			}
			nResult = powerOnCard();
			if (nResult != 0)
			{
				break;
			}
			
			//获取卡序列号
			strCmd = GET_CARDSN_1;
			rst = transmitApdu(strCmd);
			if (rst == null)
			{
				nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
				break;
			}
			// The last four hex characters of a response are its status. For example, a
			// 12-character reply "0102030490 00" without spaces gives nSwIndex 8 and status
			// "9000".
			nSwIndex = rst.length() - 4;
			strSW1 = rst.substring(nSwIndex);
			// Each branch either breaks with a result code or, only in the "91" branch, sends a
			// confirmation and continues. The loop repeats as long as the card keeps answering
			// "91".
			piece:
			while(true){
				strSW1 = rst.substring(nSwIndex);
				strSW2 = strSW1.substring(2);
				strSW1 = strSW1.substring(0, 2);
				
				if (rst.substring(nSwIndex).equals("9000"))
				{
					int cmdLen = strIssueData.length();
					// Lengths are counted in hex characters, so 228 characters become 114 bytes
					// after hexToBytes.
					if (cmdLen == 228)
					{
						//send init command after reading response
						strCmd = INIT_COMMAND + strIssueData;
						//发送写卡APDU指令
						rst = transmitApdu(strCmd);
						if (rst == null)
						{
							nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
							break;
						}
						nSwIndex = rst.length() - 4;
						strSW1 = rst.substring(nSwIndex);
						strSW2 = strSW1.substring(2);
						strSW1 = strSW1.substring(0, 2);

						if (rst.substring(nSwIndex).equals("9000"))
						{
							nResult = ERROR_CARDDATA_ALREADYEXIST;   //数据已经写入或写卡数据错误
							break;
						}
						else if (strSW1.equals("91"))
						{
							cardSN = "A0120000" + strSW2; //读空白卡序列号APDU指令
							rst = transmitApdu(cardSN);//读空白卡序列号
							if (rst == null)
							{
								nResult = ERROR_CARDSN_EXCEPTION; //写卡过程错误
								break;
							}
							nSwIndex = rst.length() - 4;
							strSW1 = rst.substring(nSwIndex);
							
							if (!rst.substring(nSwIndex).equals("9000"))
							{
								nResult = ERROR_CARDSN_EXCEPTION; //写卡过程错误
								break;
							}
							// Needs at least 19 characters so that the 10 characters before the
							// status exist. For example, a 24-character reply gives cardSN from
							// index 10 to 19.
							if (rst.length() < 19)
							{
								nResult = ERROR_CARD_CHECKFAILED;  //写卡卡片检查不通过
								break;
							}
							cardSN = rst.substring(rst.length()-14,rst.length() - 4);
							
							// The reply is not checked, and this command goes out before the
							// output-length check. A short outData still leaves this exchange
							// done.
							rst = transmitApdu("A01400000C810301210082028281830100");
							// outData needs room for the 10 serial characters; copyToChars writes
							// from index 0 and leaves later elements untouched.
							if (outData.length < cardSN.length())
							{
								nResult = ERROR_OUTPUT_DATALENGTH_OVERFLOW;//输出参数空间溢出
								break;
							}
							Log.d(TAG, "Result: " + cardSN);
							copyToChars(cardSN, outData);
							nResult = PROGRAM_SUCCESS; 
							break;
						}
						else
						{
							nResult = ERROR_CARDSN_EXCEPTION;//写卡过程错误
							break;
						}
					}
					else if (cmdLen == 230)
					{
						// Besides its length, 230-character data must begin with "72"; see
						// INIT_COMMAND_2.
						if (!strIssueData.substring(0, 2).equals("72"))
						{
							nResult = ERROR_WRITECARD_DATALENGTH_ERROR;//写卡输入数据长度错误
							break;
						}
						//send init command after reading response
						strCmd = INIT_COMMAND_2 + strIssueData;
						//发送写卡APDU指令
						rst = transmitApdu(strCmd);
						if (rst == null)
						{
							nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
							break;
						}
						nSwIndex = rst.length() - 4;
						strSW1 = rst.substring(nSwIndex);
						strSW2 = strSW1.substring(2);
						strSW1 = strSW1.substring(0, 2);

						if (rst.substring(nSwIndex).equals("9000"))
						{
							nResult = ERROR_CARDDATA_ALREADYEXIST;   //数据已经写入或写卡数据错误
							break;
						}
						else if (strSW1.equals("91"))
						{
							cardSN = "A0120000" + strSW2; //读空白卡序列号APDU指令
							rst = transmitApdu(cardSN);//读空白卡序列号
							if (rst == null)
							{
								nResult = ERROR_CARDSN_EXCEPTION; //写卡过程错误
								break;
							}
							nSwIndex = rst.length() - 4;
							strSW1 = rst.substring(nSwIndex);
							
							if (!rst.substring(nSwIndex).equals("9000"))
							{
								nResult = ERROR_CARDSN_EXCEPTION; //写卡过程错误
								break;
							}
							if (rst.length() < 19)
							{
								nResult = ERROR_CARD_CHECKFAILED;  //写卡卡片检查不通过
								break;
							}
							cardSN = rst.substring(rst.length()-14,rst.length() - 4);
							
							rst = transmitApdu("A01400000C810301210082028281830100");
							if (outData.length < cardSN.length())
							{
								nResult = ERROR_OUTPUT_DATALENGTH_OVERFLOW;//输出参数空间溢出
								break;
							}
							Log.d(TAG, "Result: " + cardSN);
							copyToChars(cardSN, outData);
							nResult = PROGRAM_SUCCESS; 
							break;
						}
						else
						{
							nResult = ERROR_CARDSN_EXCEPTION;//写卡过程错误
							break;
						}
					}
					else
					{
						nResult = ERROR_WRITECARD_DATALENGTH_ERROR; //写卡输入数据长度错误
						break;
					} //if
				} //if 9000
				else if (strSW1.equals("91"))
				{
					cardSN = "A0120000" + strSW2;//读卡片中未写入的剩余数据的指令
					rst = transmitApdu(cardSN); //读卡片中未写入的剩余数据
					if (rst != null && rst.substring(rst.length() - 4).equals("9000"))
					{
						// The fetched data must start with D0. When its second byte is 81, the 10
						// characters are taken from index 6, otherwise from index 4. For example,
						// "D081..." uses substring(6, 16).
						if (rst.substring(0, 2).equals("D0"))
						{
							if (rst.substring(2, 4).equals("81"))
							{
								cardSN = "A01400000C" + rst.substring(6, 16) + "82028281830100";//发送STK送给的空白卡序列号确认指令
							}
							else
							{
								cardSN = "A01400000C" + rst.substring(4, 14) + "82028281830100";//发送STK送给的空白卡序列号确认指令
							}
						}
						else
						{
							nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
							break;
						}
					}
					else
					{
						nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
						break;
					}
					rst = transmitApdu(cardSN);
					if (rst == null)
					{
						nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
						break;
					}
					// The confirmation's status becomes the next value tested at the top of the
					// loop.
					nSwIndex = rst.length() - 4;
					strSW1 = rst.substring(nSwIndex);
					continue piece;
				}
				else
				{
					nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
					break;
				}
			}
		}while(false);
		return nResult;	
	}
	
	//解析错误代码
	private String getErrorMessage(int nErrCode) {
		String szErrMsg;

		// Codes not listed here, including any negative or future value, fall to the default
		// message rather than failing.
		switch(nErrCode){
		case PROGRAM_SUCCESS:
			szErrMsg = "操作成功";
			break;
		case ERROR_CONNECT_READER_FAILED:
			szErrMsg = "连接读卡器失败";
			break;
		case ERROR_NO_READER_FOUND:
			szErrMsg = "未找到读卡器";
			break;
		case ERROR_CARDIN_FAILED:
			szErrMsg = "卡片上电失败";
			break;
		case ERROR_CARDOUT_FAILED:
			szErrMsg = "卡片下电失败";
			break;
		case ERROR_TRANSMITAPDU_FAILED:
			szErrMsg = "发送APDU失败";
			break;
		case ERROR_INSTRUCTION_EXCEPTION:
			szErrMsg = "卡片指令异常";
			break;
		case ERROR_REINSERT_CARD:
			szErrMsg = "请重新插入卡片";
			break;
		case ERROR_CARDDATA_ALREADYEXIST:
			szErrMsg = "数据已经写入或写卡数据错误";
			break;
		case ERROR_CARDSN_EXCEPTION:
			szErrMsg = "写卡过程错误";
			break;
		case ERROR_CARD_CHECKFAILED:
			szErrMsg = "写卡卡片检查不通过";
			break;
		case ERROR_OUTPUT_DATALENGTH_OVERFLOW:
			szErrMsg = "输出参数空间溢出";
			break;
		case ERROR_INPUT_DATALENGTH_OVERFLOW:
			szErrMsg = "发送APDU输出参数空间溢出";
			break;
		case ERROR_FILEDATA_REEOR:
			szErrMsg = "卡片STK错误";
			break;
		case ERROR_CARD_UNACTIVATED:
			szErrMsg = "卡片还未上电";
			break;
		case ERROR_READER_UNOPEN:
			szErrMsg = "读卡器还未打开";
			break;
		case ERROR_WRITECARD_DATALENGTH_ERROR:
			szErrMsg = "写卡输入数据长度错误";
			break;
		case ERROR_TRANSMIT_DATALENGTH_ERROR:
			szErrMsg = "发送APDU输入参数长度错误";
			break;
		case ERROR_TRANSMIT_PARAM_ISNULL:
			szErrMsg = "发送APDU输入参数为空";
			break;
		case ERROR_READSN_FAILED:
			szErrMsg = "读空白卡序列号错误";
			break;
		case ERROR_SET_PROTOCOL_FAILED:
			szErrMsg = "卡片设置协议失败";
			break;
		case ERROR_NEED_USBPERMISSION:
			szErrMsg = "需要授权USB权限";
			break;
		case ERROR_ASKFOR_USBPERMISSION:
			szErrMsg = "请求USB权限异常";
			break;
		case ERROR_STRUCT_NOTINITIAL:
			szErrMsg = "读卡器类未加载";
			break;
		case ERROR_NO_USBMANAGER:
			szErrMsg = "USB管理器未加载";
			break;
		default:
			szErrMsg = "不包含的错误代码";
			break;
		}		
		return szErrMsg;	
	}
	
	//发送APDU指令
	private String transmitApdu(String apdu) {
		//判断USB权限、读卡器加载、卡片加电状态
		if (usbManager == null) {
			return null;
		}
		if (reader == null) {
			return null;
		}
		if (!reader.isOpened()) {
			return null;
		}
		// Requires getState(0) to be 6, the state in which powerOnCard returns early. Otherwise null is
		// returned and nothing is sent.
		if (reader.getState(0) != Reader.CARD_SPECIFIC) {
			return null;
		}

		// Every failure path returns null, so callers cannot tell a closed reader from a bad hex
		// string or a transmit error.
		if (apdu == null) {
			return null;
		}
		byte[] uBCommand;
		byte[] uBResponse;
		// Replies longer than 300 bytes cannot be held; the buffer size is passed as the limit to
		// transmit.
		uBResponse = new byte[300];
		try {
			// Characters that are not hex digits are skipped during conversion rather than
			// rejected.
			uBCommand = hexToBytes(apdu);
		} catch (Exception e) {
			return null;
		}

		Log.d(TAG, "-->:" + bytesToHex(uBCommand,uBCommand.length));
		int length=0;
		try {
			// Only the first length bytes of the buffer are valid. The returned hex string is 2 ×
			// length characters with the status last.
			length = reader.transmit(0, uBCommand, uBCommand.length, uBResponse, uBResponse.length);
		} catch (ReaderException e) {
			return null;
		}
		Log.d(TAG, "<--:" + bytesToHex(uBResponse,length));

		apdu = bytesToHex(uBResponse,length);
		return apdu;
	}
	
	//byte转16进制
	private String bytesToHex(byte[] bs, int length) {
		String str="";
		for(int i=0;i<length;i++){
			// Masking with 0xff keeps bytes above 0x7F positive. For example, byte -112 becomes
			// 144, giving "90", and 0x0A is padded to "0A".
			int bt=bs[i]&0xff;
			String s=Integer.toHexString(bt);

			if(s.length()==1)
				s="0"+s;
			str+=s.toUpperCase(Locale.getDefault());
		}
		return str;
	}
	
	//16进制转byte
	private byte[] hexToBytes(String hex) {
		int i, j;
		int lenString = hex.length();
		// First pass counts hex digits only, so spaces or other separators do not change the array
		// size.
		for (i = 0, j = 0; i < lenString; i++) {
			char c = hex.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F')
					|| (c >= 'a' && c <= 'f')) {
				j++;
			}
		}
		// An odd digit count rounds up. For example, "ABC" gives 2 bytes: 0xAB and 0xC0, the last
		// low nibble staying zero.
		byte[] bs = new byte[(j + 1) / 2];
		boolean l = true;
		i = j = 0;
		for (; i < lenString; i++) {
			char c = hex.charAt(i);
			int k = -1;
			if (c >= '0' && c <= '9') {
				k = c - '0';
			} else if (c >= 'A' && c <= 'F') {
				k = c - 'A' + 10;
			} else if (c >= 'a' && c <= 'f') {
				k = c - 'a' + 10;
			}
			if (k >= 0) {
				// l alternates between the high and low nibble; j advances only after the low
				// nibble completes a byte.
				if (l) {
					bs[j] = (byte) (k << 4);
				} else {
					bs[j++] |= (byte) k;
				}
				l = !l;
			}
		}
		return bs;

	}
	
	/**
	 * char数组转字符串
	 * @param arr
	 * @return String
	 */
	private String charsToString(char[] arr) {
		return new String(arr);
	}
	
	private void copyToChars(String str, char [] arr) {
		// Writes from index 0 onward. The array must be at least as long as str, or an
		// ArrayIndexOutOfBoundsException is thrown; elements past str's length keep their old
		// values.
		char [] data = str.toCharArray();
		for (int i = 0; i < data.length; i++) arr[i] = data[i];
	}
	
	//读空白卡序列号
	private int readCardSn(char [] cardSN) {
		int nResult = 0;
		String rst = "";
		String strCmd = "";

		nResult = PROGRAM_SUCCESS;
		do{
			nResult = openDevice(1, null, null);
			if (nResult != 0)
			{
				break;
			}
			nResult = powerOnCard();
			if (nResult != 0)
			{
				break;
			}

			// Select MF
			strCmd = "A0A40000023F00";
			// Only this first select is checked for null. The reply to the second select is
			// overwritten unchecked by the read that follows.
			rst = transmitApdu(strCmd);
			if (rst == null)
			{
				nResult = ERROR_INSTRUCTION_EXCEPTION;  //卡片指令异常
				break;
			}

			// Select EF - 0x2F02
			strCmd = "A0A40000022F02";
			rst = transmitApdu(strCmd);
			
			// Read 10-byte ID of EF - 0x2F02
			strCmd = "A0B000000A";
			rst = transmitApdu(strCmd);
			// When the 10-byte read fails or does not end in 9000, an 8-byte read is tried. The
			// serial is then 20 or 16 hex characters once the status is removed.
			if (rst == null || !rst.substring(rst.length()-4).equals("9000"))
			{
				// Read 8-byte ID of EF - 0x2F02
				strCmd = "A0B0000008";
				rst = transmitApdu(strCmd);
			}
			if (rst == null)
			{
				nResult = ERROR_READSN_FAILED;  //读空白卡序列号错误
				break;
			}
			String strSW = rst.substring(rst.length() - 4);
			if (strSW.equals("9000"))
			{
				// Strips the four status characters so only the data is copied out.
				rst = rst.substring(0, rst.length() - 4);
			}
			else
			{
				nResult = ERROR_READSN_FAILED;  //读空白卡序列号错误
				break;
			}
			if (cardSN.length < rst.length())
			{
				nResult = ERROR_OUTPUT_DATALENGTH_OVERFLOW;  //输出参数空间溢出
				break;
			}
			Log.d(TAG, "CardSN: " + rst);
			copyToChars(rst, cardSN);
			nResult = PROGRAM_SUCCESS;
		}while(false);
		return nResult;
	}
	
	/**
	 * 读卡片信息
	 * @param cardInfo
	 * @return 错误码
	 */
	private int readCardInfo(char [] cardInfo) {
		int nResult;
		int nSwIndex;
		
		String rst = "";
		String strCmd = "";
		String strSW1 = "";
		String strSW2 = "";
		String strTemp_1;
		String strTemp_2;
		
		nResult = PROGRAM_SUCCESS;
		
		do{
			nResult = openDevice(1, null, null);
			if (nResult != 0)
			{
				break;
			}
			nResult = powerOnCard();
			if (nResult != 0)
			{
				break;
			}
			//获取卡序列号
			strCmd = GET_CARDSN_1;
			rst = transmitApdu(strCmd);
			if (rst == null)
			{
				nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
				break;
			}
			nSwIndex = rst.length() - 4;
			strSW1 = rst.substring(nSwIndex);
			
			piece:
			while(true){
				strSW1 = rst.substring(nSwIndex);
				strSW2 = strSW1.substring(2);
				strSW1 = strSW1.substring(0, 2);
				// The info request is sent only after the serial-number exchange ends in 9000. Its
				// reply must carry a "91" status, and the data fetched with the card's SW2 must
				// end in 9000.
				if (rst.substring(nSwIndex).equals("9000"))
				{
					//send read info command after reading response
					strCmd = GET_CARDINFO_1;
					//发送读卡信息APDU指令
					rst = transmitApdu(strCmd);
					if (rst == null)
					{
						nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
						break;
					}
					nSwIndex = rst.length() - 4;
					strSW1 = rst.substring(nSwIndex);
					strSW2 = strSW1.substring(2);
					strSW1 = strSW1.substring(0, 2);
					if (strSW1.equals("91"))
					{
						strTemp_1 = "A0120000" + strSW2; //读卡片中未写入的剩余数据的指令
						rst = transmitApdu(strTemp_1); //读卡片中未写入的剩余数据
						if (rst == null || !rst.substring(rst.length() - 4).equals("9000"))
						{
							nResult = ERROR_FILEDATA_REEOR; //卡片STK错误
							break;
						}
					}
					else
					{
						nResult = ERROR_FILEDATA_REEOR; //卡片STK错误
						break;
					}
					// Needs 57 characters for the 48-character slice. For example, a 60-character
					// reply yields characters 8 through 55.
					if (rst.length() < 57)
					{
						nResult = ERROR_CARD_CHECKFAILED;  //写卡卡片检查不通过
						break;
					}
					strTemp_1 = rst.substring(rst.length()-52,rst.length() - 4);
					
					// The confirmation reply is ignored, and it is sent before cardInfo's length
					// is checked.
					rst = transmitApdu("A01400000C810301210082028281830100");
					if (cardInfo.length < strTemp_1.length())
					{
						nResult = ERROR_OUTPUT_DATALENGTH_OVERFLOW;//输出参数空间溢出
						break;
					}
					Log.d(TAG, "CardInfo: " + strTemp_1);
					copyToChars(strTemp_1, cardInfo);
					nResult = PROGRAM_SUCCESS;
					break;
				}
				else if (strSW1.equals("91"))
				{
					strTemp_1 = "A0120000" + strSW2;//读卡片中未写入的剩余数据的指令
					rst = transmitApdu(strTemp_1); //读卡片中未写入的剩余数据
					if (rst != null && rst.substring(rst.length() - 4).equals("9000"))
					{
						if (rst.substring(0, 2).equals("D0"))
						{
							if (rst.substring(2, 4).equals("81"))
							{
								strTemp_2 = "A01400000C" + rst.substring(6, 16) + "82028281830100";//发送STK送给的空白卡序列号确认指令
							}
							else
							{
								strTemp_2 = "A01400000C" + rst.substring(4, 14) + "82028281830100";//发送STK送给的空白卡序列号确认指令
							}
						}
						else
						{
							nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
							break;
						}
					}
					else
					{
						nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
						break;
					}
					rst = transmitApdu(strTemp_2);
					if (rst == null)
					{
						nResult = ERROR_INSTRUCTION_EXCEPTION;//卡片指令异常
						break;
					}
					nSwIndex = rst.length() - 4;
					strSW1 = rst.substring(nSwIndex);
					continue piece;
				}
				else
				{
					nResult = ERROR_FILEDATA_REEOR;//卡片STK错误
					break;
				}
			} //while
			
		}while(false);
		return nResult;	
	}
	
	/**
	 * 读卡器配置及卡片加电
	 * @param startSlot 为参数接口，保留
	 * @param fasKey 无效参数
	 * @param filePath 无效参数
	 * @return 错误码
	 */
	public int ConfigReader(int startSlot, char [] fasKey, char [] filePath) {
		// Opens the reader and powers the card, then closes the reader at once. The result only
		// reports whether that setup worked; fasKey and filePath are passed along but never read.
		int nResult;
		Log.d(TAG, "ConfigReader() called.");
		nResult = initReader(startSlot, fasKey, filePath);
		powerOffCard();
		Log.d(TAG, "ConfigReader() over." + nResult);
		return nResult;
	}
	
	/**
	 * 读卡器硬件下电操作
	 * @return int 错误码 
	 */
	private int powerOffCard() {
		// Only closes the reader; the result is zero whenever the manager and reader exist,
		// whether or not the reader was open.
		if (usbManager == null) {
			return ERROR_NO_USBMANAGER;
		}
		if (reader == null) {
			return ERROR_STRUCT_NOTINITIAL;
		}
		reader.close();
		return 0;
	}

	/**
	* 	读卡片信息
	* @param cardInfo 卡片数据输出，长度至少为48
	* @return 错误码
	**/
	public int GetCardInfo(char [] cardInfo) {
		int nResult;
		
		// cardInfo must hold at least 48 characters; the reader is closed whatever readCardInfo
		// returns.
		Log.d(TAG, "GetCardInfo() called.");
		nResult = readCardInfo(cardInfo);
		powerOffCard();
		Log.d(TAG, "GetCardInfo() over." + nResult);
		return nResult;
	}
	
	/**
	 * 	读空白卡序列号
	 * @param cardSN 读卡数据输出
	 * @return 错误码
	 */
	public int GetCardSN(char [] cardSN) {
		int nResult;
		
		// cardSN must hold 20 characters for a 10-byte read, or 16 if the 8-byte fallback was
		// used.
		Log.d(TAG, "GetCardSN() called.");
		nResult = readCardSn(cardSN);
		powerOffCard();
		Log.d(TAG, "GetCardSN() over." + nResult);
		return nResult;
	}
	
	/**
	 * 获取错误码对应的错误信息  
	 * @param errorCode 错误码
	 * @param errorDesp 错误描述输出
	 * @return 错误码
	 */
	public int GetOPSErrorMsg(int errorCode, char [] errorDesp) {
		// Always returns PROGRAM_SUCCESS. errorDesp must be at least as long as the message,
		// because copyToChars performs no length check here.
		Log.d(TAG, "GetOPSErrorMsg() called.");
		Log.d(TAG, "ErrorCode: " + errorCode);
		String retMsg = getErrorMessage(errorCode);
		Log.d(TAG, "Result: " + retMsg);
		copyToChars(retMsg, errorDesp);
		return PROGRAM_SUCCESS;
	}
	
	
	/**
	 * 获取OPS版本号
	 * @param OPSVersion 版本号，最小长度为16
	 * @return 错误码
	 */
	public int GetOPSVersion(char[] OPSVersion) {
		Log.d(TAG, "GetOPSVersion() called.");
		// Fails without copying when the array is shorter than 16 characters.
		if (OPSVersion.length < OPS_VERSION.length()) {
			return ERROR_OUTPUT_DATALENGTH_OVERFLOW;
		}
		Log.d(TAG, OPS_VERSION);
		copyToChars(OPS_VERSION, OPSVersion);
		return PROGRAM_SUCCESS;
	}

	/**
	 * 	写卡
	 * @param issueData 写卡数据集
	 * @param outData 输出结果集
	 * @return 错误码
	 */
	public int WriteCard(char [] issueData, char [] outData) {
		int nResult;
		// Converted here only for logging; writeCardData converts issueData again itself.
		String strIssueData = charsToString(issueData);
		Log.d(TAG, "WriteCard() called.");
		Log.d(TAG, "IssueData: " + strIssueData);
		nResult = writeCardData(issueData, outData);
		powerOffCard();
		Log.d(TAG, "WriteCard() over." + nResult);
		return nResult;
	}
}
