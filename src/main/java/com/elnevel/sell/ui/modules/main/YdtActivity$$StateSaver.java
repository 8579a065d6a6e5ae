/*
 * Saves and restores the activity's mUserName string in a Bundle for the Android State library.
 * The helper is built once in the static block from this class's name and an empty bundler map.
 */
package com.elnevel.sell.ui.modules.main;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class YdtActivity$$StateSaver<T extends YdtActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        InjectionHelper injectionHelper = new InjectionHelper("com.elnevel.sell.ui.modules.main.YdtActivity$$StateSaver", BUNDLERS);
        HELPER = injectionHelper;
    }

    @Override // com.evernote.android.state.Injector.Object
    public void save(T target, Bundle state) {
        // The key "mUserName" must match the one read in restore, or the value comes back missing.
        HELPER.putString(state, "mUserName", target.mUserName);
    }

    @Override // com.evernote.android.state.Injector.Object
    public void restore(T target, Bundle state) {
        target.mUserName = HELPER.getString(state, "mUserName");
    }
}
