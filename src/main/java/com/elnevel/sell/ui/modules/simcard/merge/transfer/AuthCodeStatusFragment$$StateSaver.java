/*
 * Saves AuthCodeStatusFragment's startInMilliseconds into a Bundle, and restores it from one,
 * through the Evernote state library's InjectionHelper under the key "startInMilliseconds".
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class AuthCodeStatusFragment$$StateSaver<T extends AuthCodeStatusFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.transfer.AuthCodeStatusFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putLong(state, "startInMilliseconds", target.startInMilliseconds);
    }

    @Override
    public void restore(T target, Bundle state) {
        // Reading back under the same key as save is what lets a picked start time survive
        // recreation of the fragment.
        target.startInMilliseconds = HELPER.getLong(state, "startInMilliseconds");
    }
}
