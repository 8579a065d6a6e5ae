/*
 * Saves the activity's module group name and module name into a Bundle as strings, keyed by their
 * field names, and restore reads the same keys back into those fields so they survive recreation.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class EnterNetworkActivity$$StateSaver<T extends EnterNetworkActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built from this saver's class name and the bundler map, which stays empty here
     * because both fields are plain strings.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.EnterNetworkActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mModuleGroupName", target.mModuleGroupName);
        HELPER.putString(state, "mModuleName", target.mModuleName);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.mModuleGroupName = HELPER.getString(state, "mModuleGroupName");
        target.mModuleName = HELPER.getString(state, "mModuleName");
    }
}
