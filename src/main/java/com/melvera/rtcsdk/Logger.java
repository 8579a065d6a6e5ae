/*
 * Static logging helpers that send each level to android.util.Log, tagged as "Logger." plus the
 * module name. While RELEASE is true, print returns before anything is logged.
 */
package com.melvera.rtcsdk;

import android.util.Log;

/**
 * 日志输出
 *
 */
public class Logger {

    public static final String TAG = "Logger.";
    private static boolean RELEASE = true;

    public static final int MB = 0X7FFF_FF9B;
    public static final int MB_HALF = 0X3FFF_FFCD;

    /**
     * For a class named Foo this returns "ECVideo.Foo", and for null just "ECVideo."; passed to
     * print, it gives the tag "Logger.ECVideo.Foo".
     */
    public static String getLogger(Class<?> cls) {
		return cls ==null ? "ECVideo." + "" : "ECVideo." + cls.getSimpleName();
	}


    public static void v(String module, String message) {
        print(Log.VERBOSE, module, message) ;
    }

    public static void d(String module, String message) {
        print(Log.DEBUG, module, message) ;
    }

	public static void i(String module, String message) {
        print(Log.INFO, module, message) ;
    }

    public static void w(String module, String message) {
        print(Log.WARN, module, message) ;
    }

    public static void e(String module, String message) {
        print(Log.ERROR, module, message) ;
    }

    public static void print(int level, String module, String message) {
    	if(RELEASE) {
    		return;
    	}
		switch (level) {
    		case Log.VERBOSE:
    			Log.v(TAG + module, message);
    			break;
    		case Log.DEBUG:
    			Log.d(TAG + module, message);
    			break;
    		case Log.INFO:
    			Log.i(TAG + module, message);
    			break;
    		case Log.WARN:
    			Log.w(TAG + module, message);
    			break;
    		case Log.ERROR:
    			Log.e(TAG + module, message);
    			break;
    		// Level values outside the five Log constants fall back to debug output.
    		default:
    			Log.d(TAG + module, message);
    			break;
    	}
    }

}
