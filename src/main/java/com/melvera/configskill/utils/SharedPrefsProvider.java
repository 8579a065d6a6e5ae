package com.melvera.configskill.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config skill's private preferences: the request codes given at init and the last fetched
 * configuration ("object").
 */
public final class SharedPrefsProvider {

    static final String PREFS_NAME = "config_skill";

    private SharedPrefsProvider() {
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsEditor getEditor(Context context) {
        return new PrefsEditor(getPrefs(context).edit());
    }
}
