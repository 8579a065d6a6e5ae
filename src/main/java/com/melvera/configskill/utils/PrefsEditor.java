package com.melvera.configskill.utils;

import android.content.SharedPreferences;

/**
 * Editor of the config skill's stored values.
 */
public class PrefsEditor {

    private final SharedPreferences.Editor mEditor;

    PrefsEditor(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public PrefsEditor putString(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    public PrefsEditor clear() {
        mEditor.clear();
        return this;
    }

    public void apply() {
        mEditor.apply();
    }
}
