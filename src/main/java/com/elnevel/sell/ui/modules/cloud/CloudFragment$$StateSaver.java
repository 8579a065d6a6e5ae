/*
 * Persists the fragment's webUrlLoaded flag across state saving and restoring: save writes it into
 * the Bundle under the key "webUrlLoaded" and restore reads it back from that same key, so the two
 * methods must keep their key strings identical.
 */
package com.elnevel.sell.ui.modules.cloud;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CloudFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.cloud.CloudFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
        "com.elnevel.sell.ui.modules.cloud.CloudFragment$$StateSaver", BUNDLERS
    );

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "webUrlLoaded", target.webUrlLoaded);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.webUrlLoaded = HELPER.getBoolean(state, "webUrlLoaded");
    }

}
