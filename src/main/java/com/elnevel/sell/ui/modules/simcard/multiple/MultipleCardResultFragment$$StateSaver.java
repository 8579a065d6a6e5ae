/*
 * Saves the result fragment's mBodyJson into a Bundle and restores it from one, through the state
 * library's InjectionHelper, under the key "mBodyJson". The key string in save must match the one
 * in restore, or the JSON is lost when the fragment is recreated.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MultipleCardResultFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.multiple.MultipleCardResultFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.multiple.MultipleCardResultFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mBodyJson", target.mBodyJson);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.mBodyJson = HELPER.getString(state, "mBodyJson");
    }
}
