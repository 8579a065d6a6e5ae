package com.landicorp.android.eptapi.utils;

/**
 * 参数检查.
 */
public class Precondition {

	private Precondition() {
	}

	public static <T> T checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	/**
	 * Throws NullPointerException for null and IllegalArgumentException for "".
	 */
	public static String checkNotEmpty(String str) {
		checkNotNull(str);
		if (str.length() == 0) {
			throw new IllegalArgumentException("string is empty!");
		}
		return str;
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkArgument(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Reports, without throwing, whether value lies outside [min, max]: true means out of range.
	 */
	public static boolean checkNotInRange(long value, long min, long max) {
		return value < min || value > max;
	}
}
