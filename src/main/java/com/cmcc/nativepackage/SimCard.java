/*
 * Static JNI bindings to native SIM-card routines that exchange data through char arrays and
 * return int codes, with three native libraries loaded in sequence on first use.
 */
package com.cmcc.nativepackage;

public class SimCard {

    public static native int GetOPSErrorMsg(int flag,char[] message);
	public static native void cbBtClose();
	public static native int WriteCard(char strCardPwd[],char strCardNo[]);
	public static native int GetCardInfo(char strCardNo[]);
	public static native int GetCardSN(char strCardSn[]);
	public static native int GetOPSVersion(char strOpsVerion[]);
	public static native int ConfigReader(int type,char deviceName[],char strConfig[]);	
	static {
		System.loadLibrary("OPSLibReader");
		System.loadLibrary("OPSClient");
		// IDCard loads this same library, and a repeat load through the same class loader has no
		// effect.
		System.loadLibrary("CMCC_UNITDEVICE_SUNNADA_DZG");
	}
	
}
