/*
 * Copies the three state fields of LinkageFragment into a Bundle and reads them back, using the
 * field names as keys. Both methods go through one shared InjectionHelper, so a key renamed in
 * save must be renamed in restore too. The bundler map is never filled here, so only the helper's
 * built-in put and get calls are used.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class LinkageFragment$$StateSaver<T extends LinkageFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.handle.LinkageFragment$$StateSaver",
            BUNDLERS
    );

    @Override
    public void save(final T target, final Bundle state) {
        HELPER.putBoolean(state, "isLoader", target.isLoader);
        HELPER.putInt(state, "mActionType", target.mActionType);
        HELPER.putString(state, "mBaseUrl", target.mBaseUrl);
    }

    @Override
    public void restore(final T target, final Bundle state) {
        target.isLoader = HELPER.getBoolean(state, "isLoader");
        target.mActionType = HELPER.getInt(state, "mActionType");
        target.mBaseUrl = HELPER.getString(state, "mBaseUrl");
    }
}
