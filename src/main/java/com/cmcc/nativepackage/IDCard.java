/*
 * Static JNI bindings to a native ID-card library that returns int codes and takes caller-supplied
 * arrays.
 */
package com.cmcc.nativepackage;

public class IDCard {
	public static boolean initialized = false;

	public static native int initialIDCard();

	public static native int getIdCardInfo(String[] infos, byte[] photo);

	public static native int getIDCardVersion(byte[] libVersion);

	public static native int openIDCard(int bphotodata, String fullPath, String halfPath);

	public static native int closeIDCard();

	static {
		// A missing library throws UnsatisfiedLinkError, so the class never initializes.
		System.loadLibrary("CMCC_UNITDEVICE_SUNNADA_DZG");
	}

}
