package com.landicorp.android.eptapi.utils;

import java.io.UnsupportedEncodingException;

/**
 * 字符串编码工具：服务端按 GBK 读取设备名、包名等字符串.
 */
public class StringUtil {
	public static final String CHARSET_GBK = "GBK";

	private StringUtil() {
	}

	/**
	 * A null string gives null, so the parcel carries a null array (length -1) and the service can
	 * tell it from an empty name.
	 */
	public static byte[] getGBK(String str) {
		if (str == null) {
			return null;
		}
		try {
			return str.getBytes(CHARSET_GBK);
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}
}
