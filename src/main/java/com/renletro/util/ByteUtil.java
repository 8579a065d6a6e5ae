/*
 * Static helpers that convert between byte arrays and ints, and between byte arrays and strings.
 * Out-of-range start and length arguments are clamped rather than rejected. intToShortBytes
 * repeats the intToBytes loop and then keeps two bytes of its result.
 */
package com.renletro.util;

public class ByteUtil {

	/**
	 * 字节数组转int
	 * 
	 * @param low
	 *            是否低位在前
	 */
	public static int bytesToInt(boolean low, int start, int len, byte... bytes) {
		// With low true, the first selected byte becomes the most significant; with low false, it
		// becomes the least significant. Fewer than four bytes are zero-filled at the high end.
		// Example: {0x12,0x34} with start 0 and len 2 gives 0x1234 when low is true and 0x3412
		// when low is false.
		byte[] back = new byte[4];
		if (start < 0 || start >= bytes.length) {
			start = 0;
		}
		// When start+len equals the length, len stays the same; only requests that run past the
		// end are shortened.
		if (start + len >= bytes.length) {
			len = bytes.length - start;
		}
		if (len > 4) {
			len = 4;
		}
		for (int i = 3; i >= 0; i--) {
			if (low) {
				back[3 - i] = len > i ? bytes[start + len - 1 - i] : 0;
			} else {
				back[3 - i] = len > i ? bytes[start + i] : 0;
			}
		}
		int i = 0;
		for (int j = 0; j < 4; j++) {
			i <<= 8;
			// Masking with 0xff stops byte sign extension, but four bytes whose top bit is set
			// still give a negative int.
			i |= back[j] & 0xff;
		}
		return i;
	}

	/**
	 * 字节数组转字符串, 字符串编码格式由encode指定,字节从第start个开始,总长度len
	 */
	public static String decodeBytes(String encode, int start, int len,
			byte... bytes) throws Exception {
		if (start < 0) {
			start = 0;
		}
		if (start >= bytes.length) {
			start = bytes.length - 1;
		}
		if (start + len >= bytes.length) {
			len = bytes.length - start;
		}
		// Example of the trim: {0x41,0x42,0,0} with start 0 and len 4. end moves from 3 down to 1,
		// the increment makes it 2, and the result is "AB". An all-zero range keeps one NUL
		// character.
		int end = start + len - 1;
		// 去掉末尾的0字节,至少保留一个字节
		while (true) {
			if (end <= start) {
				end = start;
				break;
			}
			if (bytes[end] != 0) {
				break;
			}
			end--;
		}
		end++;
		int tLen = end - start;
		if (!StringUtil.isEmpty(encode)) {
			// A charset name that Java does not know throws UnsupportedEncodingException. The
			// constructor in the else branch uses the platform default charset.
			return new String(bytes, start, tLen, encode);
		} else {
			return new String(bytes, start, tLen);
		}
	}

	/**
	 * 字节数组转字符串,默认字符串编码格式
	 */
	public static String bytesToString(byte[] bytes) throws Exception {
		return decodeBytes(null, 0, bytes.length, bytes);
	}

	/**
	 * int按照两种模式转换为字节数组
	 * 
	 * @param low
	 *            为true时最高位字节在前,否则最低位字节在前
	 */
	public static byte[] intToBytes(int i, boolean low) {
		byte[] back = new byte[4];
		// idx takes the values -8, -16, -24 and -32. Java uses only the low five bits of an int
		// shift count, so the shifts are 24, 16, 8 and 0. With low true, 0x12345678 gives
		// {0x12,0x34,0x56,0x78}; low false reverses that order.
		for (int j = 0, idx = 0; j < back.length; j++) {
			idx -= 8;
			if (low) {
				back[j] = (byte) (i >>> idx);
			} else {
				back[back.length - 1 - j] = (byte) (i >>> idx);
			}
		}
		return back;
	}

	/**
	 * int转换为高位在前的字节数组,然后取其中低两位作为短整型,用来表示长度; low为false时返回null
	 * 
	 * @param low
	 *            为true时最高位字节在前
	 */
	public static byte[] intToShortBytes(int i, boolean low) {
		byte[] back = new byte[4];
		for (int j = 0, idx = 0; j < back.length; j++) {
			idx -= 8;
			if (low) {
				back[j] = (byte) (i >>> idx);
			} else {
				back[back.length - 1 - j] = (byte) (i >>> idx);
			}
		}
		byte[] ret = null;
		// back[2] and back[3] are the two least significant bytes, so 0x12345678 gives {0x56,0x78}
		// and the higher bytes are dropped.
		if (low) {
			ret = new byte[2];
			System.arraycopy(back, 2, ret, 0, ret.length);
		}
		return ret;
	}

}
