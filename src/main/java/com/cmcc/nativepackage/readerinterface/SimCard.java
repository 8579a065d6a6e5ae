/*
 * Loads the reader native libraries, declares their JNI calls and maps a reader's device name to
 * its settings through a built-in JSON table. Callers look up settings with
 * getBleReaderForReaderName, pass them to ConfigReader, then call GetCardSN, GetCardInfo or
 * WriteCard. Each native call returns an int that callers treat as success when it is 0, and its
 * text result is read back from the char array it was given.
 */
package com.cmcc.nativepackage.readerinterface;

import com.cmcc.nativepackage.sdk.BleReaderEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BLE读写卡器类
 */
public class SimCard {
	static {
		// If any of these libraries fails to load, class initialisation fails and no method here
		// can be used.
		System.loadLibrary("OPSClient");
		System.loadLibrary("OPSLibReader");
		System.loadLibrary("KTOPSLibReader");
		System.loadLibrary("ZXOPSLibReader");
	}

	/**
	 * Fills cTemplate with the text for a nonzero code returned by the other native calls.
	 */
	public native static int GetOPSErrorMsg(int iErrorno, char[] cTemplate);

	public native static int GetOPSVersion(char[] pszVersion);

	public native static int ConfigReader(char[] pszLibName, int iProtocal, char[] cMac, char[] cPwd);

	public native static int GetCardSN(char[] pszCardSN);

	public native static int GetCardInfo(char[] pszCardInfo);

	public native static int WriteCard(char[] pszWriteCard, char[] pszWriteResult);

	/**
	 * 通过读写器名称得到该对应读写器的实体
	 * 
	 * @param readerName
	 *            读写器名称
	 * @return 匹配的读写器实体，无匹配时为null
	 */
	public static BleReaderEntity getBleReaderForReaderName(String readerName) {
		// Stays null when no entry matches or when parsing throws, since the catch below swallows
		// every exception.
		BleReaderEntity bleReader = null;
		// A null readerName throws here, outside the try, so it reaches the caller.
		String tmp = readerName.toUpperCase();
		String json = "{\"bleReader\":[" + "{\"manufacturer\":\"森锐\","
				+ "        \"regex\":\"SR720[12].*\","
				+ "       \"readerModel\":\"CI011\","
				+ "                  \"readerType\":2,"
				+ "\"bleFlag\":false,"
				+ "\"readerSOName\":\"libSROPSLibReader.so\", \"passWord\":\"123456\""
				+ "},"
				+ "{\"manufacturer\":\"卡尔\","
				+ "       \"regex\":\"KT800[03]_.*\","
				+ "      \"readerModel\":\"KT8000(B)/KT8003(D)\","
				+ "    \"readerType\":2,"
				+ "\"bleFlag\":false,"
				+ "\"readerSOName\":\"libKTOPSLibReader.so\", \"passWord\":\"\""
				+ "},"
				+ "{\"manufacturer\":\"中移在线\","
				+ "   \"regex\":\"0551.*\","
				+ "            \"readerModel\":\"REP-USB3MP01H-LS51\","
				+ "     \"readerType\":2,"
				+ "\"bleFlag\":false,"
				+ "\"readerSOName\":\"libZXOPSLibReader.so\", \"passWord\":\"\""
				+ "},{\"manufacturer\":\"中移在线\","
				+ "   \"regex\":\"SR.*\","
				+ "           \"readerModel\":\"REP-USB3MP01H-LS51\","
				+ "     \"readerType\":2,"
				+ "\"bleFlag\":false,"
				+ "\"readerSOName\":\"libZXOPSLibReader.so\", \"passWord\":\"\""
				+ "},"
				+ "{\"manufacturer\":\"串口\","
				+ "       \"regex\":\"CRT\","
				+ "               \"readerModel\":\"Crt\","
				+ "                    \"readerType\":2,"
				+ "\"bleFlag\":false,"
				+ "\"readerSOName\":\"libOPSLibReader.so\", \"passWord\":\"\""
				+ "}" + "]}";
		try {
			JSONArray reader = new JSONObject(json).getJSONArray("bleReader");
			for (int i = 0; i < reader.length(); i++) {
				JSONObject obj = (JSONObject) reader.get(i);
				String regex = obj.getString("regex");
				// String.matches needs the whole upper-cased name to fit the pattern, and the
				// first matching entry wins: SR7201X fits both SR720[12].* and SR.* but takes the
				// first.
				if (tmp.matches(regex)) {
					bleReader = new BleReaderEntity();
					bleReader.setReaderName(readerName);
					bleReader.setManufacturer(obj.getString("manufacturer"));
					bleReader.setReaderSOName(obj.getString("readerSOName"));
					bleReader.setReaderModel(obj.getString("readerModel"));
					bleReader.setBleFlag(obj.getBoolean("bleFlag"));
					bleReader.setReaderType(obj.getInt("readerType"));
					bleReader.setPassWord(obj.getString("passWord"));
					return bleReader;
				}
			}
		} catch (Exception e) {
		}
		return bleReader;
	}
}
