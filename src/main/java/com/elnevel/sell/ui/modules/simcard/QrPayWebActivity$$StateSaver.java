/*
 * Saves and restores the activity's mPayWebUrl field in a Bundle under the key "mPayWebUrl"
 * through the Android-State helper, keyed by this class's name.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Auto generated state class. Do not modify.
 */
public class QrPayWebActivity$$StateSaver<T extends QrPayWebActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.QrPayWebActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T inst, Bundle outState) {
        HELPER.putString(outState, "mPayWebUrl", inst.mPayWebUrl);
    }

    @Override
    public void restore(T inst, Bundle savedInstanceState) {
        // An absent key restores null into the field.
        inst.mPayWebUrl = HELPER.getString(savedInstanceState, "mPayWebUrl");
    }
}
