/*
 * Copies the four @State fields of GoodCardFragment into a Bundle and back, using each field's
 * name as its key. save and restore must use the same key strings, and restore writes what the
 * helper getters return straight into the target's package-private fields.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class GoodCardFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.merge.GoodCardFragment> extends Injector.Object<T> {

    /**
     * No entries are ever put into this map here, because every saved field is a boolean or a
     * String with its own helper method.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.GoodCardFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {

        HELPER.putBoolean(state, "isWriteSim", target.isWriteSim);
        HELPER.putBoolean(state, "loadData", target.loadData);
        HELPER.putString(state, "mInputSimNo", target.mInputSimNo);
        HELPER.putString(state, "mModuleName", target.mModuleName);
    }

    @Override
    public void restore(T target, Bundle state) {

        target.isWriteSim = HELPER.getBoolean(state, "isWriteSim");
        target.loadData = HELPER.getBoolean(state, "loadData");
        target.mInputSimNo = HELPER.getString(state, "mInputSimNo");
        target.mModuleName = HELPER.getString(state, "mModuleName");
    }

}
