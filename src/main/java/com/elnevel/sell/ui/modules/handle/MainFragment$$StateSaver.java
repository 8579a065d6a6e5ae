/*
 * Copies MainFragment's four @State fields (isLoader, mActionType, mBaseUrl, mSearchUrl) into a
 * Bundle in save() and writes them back in restore(). Both methods use the field names as keys
 * through one InjectionHelper, so a key changed in one method must change in the other, or
 * restore() reads the default for that type.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MainFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.handle.MainFragment> extends Injector.Object<T> {

    /**
     * Nothing is added to this map, since every saved field is a boolean, an int or a String and
     * needs no custom Bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.handle.MainFragment$$StateSaver", BUNDLERS);
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "isLoader", target.isLoader);
        HELPER.putInt(state, "mActionType", target.mActionType);
        HELPER.putString(state, "mBaseUrl", target.mBaseUrl);
        HELPER.putString(state, "mSearchUrl", target.mSearchUrl);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.isLoader = HELPER.getBoolean(state, "isLoader");
        target.mActionType = HELPER.getInt(state, "mActionType");
        target.mBaseUrl = HELPER.getString(state, "mBaseUrl");
        target.mSearchUrl = HELPER.getString(state, "mSearchUrl");
    }

}
