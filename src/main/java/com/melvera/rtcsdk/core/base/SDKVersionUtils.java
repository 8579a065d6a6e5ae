/*
 * Compares the device's Android API level with a given level, for code paths that depend on the
 * version.
 */
package com.melvera.rtcsdk.core.base;

import android.os.Build;

public class SDKVersionUtils 
{
	public static boolean isSmallerVersion(int sdkInt) 
	{
		return Build.VERSION.SDK_INT < sdkInt;
	}
	
	public static boolean isGreaterorEqual(int sdkInt) 
	{
		return Build.VERSION.SDK_INT >= sdkInt;
	}
	
	public static boolean isSmallerorEqual(int sdkInt)
	{
		return Build.VERSION.SDK_INT <= sdkInt;
	}
}
