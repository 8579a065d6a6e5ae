package com.cmcc.oauth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the oauth SDK, kept in the app's shared preferences. Without a running
 * Application (plain JVM tests) values live in memory only.
 */
public class PreferenceStore {

    private static final String NAME = "cmcc_oauth";
    private static final java.util.Map<String, Object> sMemory = new java.util.HashMap<>();

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        Context context = application();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void put(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().putString(key, value).apply();
        else sMemory.put(key, value);
    }

    public static synchronized void put(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().putInt(key, value).apply();
        else sMemory.put(key, value);
    }

    public static synchronized String get(String key, String def) {
        SharedPreferences sp = prefs();
        if (sp != null) return sp.getString(key, def);
        Object v = sMemory.get(key);
        return v instanceof String ? (String) v : def;
    }

    public static synchronized int get(String key, int def) {
        SharedPreferences sp = prefs();
        if (sp != null) return sp.getInt(key, def);
        Object v = sMemory.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }
}
