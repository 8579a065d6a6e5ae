package com.newland.mtype.util;

/**
 * 十六进制转换工具
 */
public class ISOUtils {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ISOUtils() {
	}

	/**
	 * "00C0" gives {0x00, 0xC0}; an odd digit count is padded with a leading 0. A non-hex
	 * character throws IllegalArgumentException.
	 */
	public static byte[] hex2byte(String s) {
		if (s == null) {
			return null;
		}
		if ((s.length() & 1) != 0) {
			s = "0" + s;
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + s);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/**
	 * Upper-case hex, e.g. {0x61, 0x1A} gives "611A". null gives null.
	 */
	public static String hexString(byte[] b) {
		if (b == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(HEX[(x >> 4) & 0x0F]).append(HEX[x & 0x0F]);
		}
		return sb.toString();
	}
}
