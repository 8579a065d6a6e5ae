package com.landicorp.android.eptapi.utils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 字节与字符串转换工具.
 */
public class BytesUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private BytesUtil() {
	}

	/**
	 * Upper-case hex, two digits per byte: {0x1F, 0xA0} gives "1FA0". null gives "".
	 */
	public static String bytes2HexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Spaces are skipped and an odd digit count is padded with a leading 0, so "1 2F" and "012F"
	 * both give {0x01, 0x2F}. null gives null; a non-hex character throws
	 * IllegalArgumentException.
	 */
	public static byte[] hexString2Bytes(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.replace(" ", "").toUpperCase(Locale.US);
		if ((s.length() & 1) != 0) {
			s = "0" + s;
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/**
	 * Bytes of a string as the device stores them (ASCII/UTF-8), e.g. an IP "192.168.0.1". null
	 * gives an empty array.
	 */
	public static byte[] toBytes(String str) {
		if (str == null) {
			return new byte[0];
		}
		try {
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}

	/**
	 * Reverse of {@link #toBytes(String)}; null gives null.
	 */
	public static String fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	/**
	 * GBK bytes of a string; null gives an empty array.
	 */
	public static byte[] toGBK(String str) {
		byte[] data = StringUtil.getGBK(str);
		return data == null ? new byte[0] : data;
	}
}
