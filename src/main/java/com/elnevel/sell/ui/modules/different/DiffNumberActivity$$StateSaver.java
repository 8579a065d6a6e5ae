/*
 * Persists five fields of DiffNumberActivity into a Bundle: the call flags hasCallHungUp and
 * hasHangupFinish and the strings mBusinessCode, mBusinessName and mOrderNo. Each is stored under
 * a key equal to its field name, and restore reads it back by the same key, so both methods must
 * keep their keys matching.
 */
package com.elnevel.sell.ui.modules.different;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DiffNumberActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.different.DiffNumberActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
        "com.elnevel.sell.ui.modules.different.DiffNumberActivity$$StateSaver", BUNDLERS
    );

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "hasCallHungUp", target.hasCallHungUp);
        HELPER.putBoolean(state, "hasHangupFinish", target.hasHangupFinish);
        HELPER.putString(state, "mBusinessCode", target.mBusinessCode);
        HELPER.putString(state, "mBusinessName", target.mBusinessName);
        HELPER.putString(state, "mOrderNo", target.mOrderNo);
    }

    @Override
    public void restore(T target, Bundle state) {
        // Restoring overwrites the activity's field initialisers, so hasHangupFinish comes back as
        // it was saved, not as its default true.
        target.hasCallHungUp = HELPER.getBoolean(state, "hasCallHungUp");
        target.hasHangupFinish = HELPER.getBoolean(state, "hasHangupFinish");
        target.mBusinessCode = HELPER.getString(state, "mBusinessCode");
        target.mBusinessName = HELPER.getString(state, "mBusinessName");
        target.mOrderNo = HELPER.getString(state, "mOrderNo");
    }

}
