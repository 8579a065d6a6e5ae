/*
 * Saves the activity's userSelected flag into a Bundle under the key userSelected and reads it
 * back on restore, so the flag survives recreation. Both directions use the same key through one
 * shared InjectionHelper, and the BUNDLERS map gets no entries because only a primitive boolean is
 * stored.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SelectOpenCardPkgActivity$$StateSaver<T extends SelectOpenCardPkgActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.SelectOpenCardPkgActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "userSelected", target.userSelected);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.userSelected = HELPER.getBoolean(state, "userSelected");
    }

}
