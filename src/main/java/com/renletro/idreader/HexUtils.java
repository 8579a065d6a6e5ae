/*
 * Converts between byte arrays and uppercase hex strings, two digits per byte, e.g. 0x0A becomes
 * "0A".
 */
package com.renletro.idreader;

public class HexUtils {
	/**
	 * Any char outside 0-9 and uppercase A-F yields -1, since indexOf finds nothing.
	 */
	public static byte hexCharToByte(char ch) {
		final String ALL_HEX = "0123456789ABCDEF";
		return (byte) ALL_HEX.indexOf(ch);
	}

	public static String bytesToHex(byte[] datas, int length) {
		String temp = "";
		String res = "";
		for (int i = 0; i < length; i++) {
			String hexs = Integer.toHexString(datas[i] & 0xFF);

			if (hexs.length() == 1)
				hexs = "0" + hexs;
			if (i % 16 == 0 && temp != "") {
				res += temp;
				temp = "";
			}
			temp += hexs.toUpperCase();
		}

		if (temp != "")
			res += temp;
		return res;
	}

	public static byte[] hexToBytes(String key) {

		if (key == null || key.equals(""))
			return null;
		// Uppercasing first lets lowercase digits through; an odd-length string drops its last
		// char, e.g. "1aF" gives the single byte 0x1A.
		key = key.toUpperCase();

		byte[] val = new byte[key.length() / 2];
		char[] ch = key.toCharArray();
		for (int i = 0; i < val.length; i++) {
			int b;
			b = (HexUtils.hexCharToByte(ch[2 * i]) << 4);
			b |= (HexUtils.hexCharToByte(ch[i * 2 + 1]));
			val[i] = (byte) b;
		}
		return val;
	}

}
