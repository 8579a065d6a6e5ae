/*
 * Static wrapper around android.util.Log. It prefixes every tag with "applog: ", writes "null" in
 * place of a null message, and drops all output while the shared static isDebug flag is false.
 * Each level method checks that flag first, then compares the fixed minimum level against its own
 * level before passing the call on to Log.
 */
package com.melvera.cmallmedialib.utils.glide.disklrucache;

import android.util.Log;

public class CMLogUtils {

    /**
     * Added in front of every caller tag by getTAG, so tag "Cache" becomes "applog: Cache".
     */
    private static final String SNS_TAG = "applog: ";
    /**
     * Fixed at VERBOSE, so every level check below passes. Raising it to Log.WARN would silence d,
     * i and v.
     */
    private static final int LOG_LEVEL_MIN = Log.VERBOSE;
    public static final String ONLINE_CUSTOM_TAG = "OnLineCustom";
    // 定义log是否输出的设置，false是不输出
    public static boolean isDebug = true; // 默认输出

    public static void d(String tag, String message){
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.DEBUG) {
            Log.d(getTAG(tag), getStr(message));
        }
    }

    /**
     * The object is turned into text with String.valueOf and passed to e(String, String). A null
     * object logs nothing, while a null String message logs "null".
     */
    public static void e(String tag,Object object){
        if (!isIsDebug()) {
            return;
        }
        if (object != null) {
            e(tag, String.valueOf(object));
        }
    }

    public static void e(String tag, String message) {
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.ERROR) {
            Log.e(getTAG(tag), getStr(message));
        }
    }

    public static void e(String tag, String message, Throwable tr){
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.ERROR) {
            Log.e(getTAG(tag), getStr(message), tr);
        }
    }
    
    /**
     * Replaces a null message with the text "null" so each level still writes a line for it.
     */
    private static String getStr(String message){
        if (message == null) {
            message = "null";
        }
        return message;
    }
    
    /**
     * A null tag is appended as "null", giving "applog: null".
     */
    private static String getTAG(String tag) {
        StringBuffer sb = new StringBuffer();
        sb.append(SNS_TAG);
        sb.append(tag);
        return sb.toString();
    }

    public static void i(String tag,String message){
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.INFO) {
            Log.i(getTAG(tag), getStr(message));
        }
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    /**
     * The flag is static, so this changes output for every later call from any caller.
     */
    public static void setIsDebug(boolean isDebug) {
        CMLogUtils.isDebug = isDebug;
    }
    public static void v(String tag, String message) {
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.VERBOSE) {
            Log.v(getTAG(tag), getStr(message));
        }
    }

    public static void v(String tag, String message, Throwable tr) {
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.VERBOSE) {
            Log.v(getTAG(tag), getStr(message), tr);
        }
    }

    public static void w(String tag, String message) {
        if (!isIsDebug()) {
            return;
        }
        if(LOG_LEVEL_MIN <= Log.WARN){
            Log.w(getTAG(tag), getStr(message));
        }
    }

    public static void w(String tag, String message, Throwable tr) {
        if (!isIsDebug()) {
            return;
        }
        if (LOG_LEVEL_MIN <= Log.WARN) {
            Log.w(getTAG(tag), getStr(message), tr);
        }
    }

}
