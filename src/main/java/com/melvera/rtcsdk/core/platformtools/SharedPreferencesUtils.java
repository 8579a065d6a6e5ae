/*
 * Stores and reads single values in one private SharedPreferences file. The typed put or get call
 * is chosen by the simple class name of the value or default passed in. setParam writes at once
 * with commit, and getParam returns the supplied default when the key is absent.
 */
package com.melvera.rtcsdk.core.platformtools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description: 基础数据存储类
 */

public class SharedPreferencesUtils {
    public static final String PORT = "PORT";
    public static final String IP = "IP";
    public static final String MODE = "MODE";
    public static final String ENABLE = "ENABLE";

    /**
     * Both methods open this same file name, so a value written by setParam is visible to getParam
     * under the same key.
     */
    private static final String FILE_NAME = "share_date_two";

    public static void setParam(Context context, String key, Object object) {
        // The object must be non-null, because getClass on null throws. A type other than the five
        // handled adds nothing to the editor, yet commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default fixes the stored type read back, so it must be non-null and match how the
        // key was written; any other type returns null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
