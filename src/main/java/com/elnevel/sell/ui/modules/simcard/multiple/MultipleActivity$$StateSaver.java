/*
 * Saves the activity's ID number, module name and maximum card count into a Bundle, and restores
 * them onto the same fields. Both methods use the field names as keys. The string fields come back
 * null when they were never set.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MultipleActivity$$StateSaver<T extends MultipleActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.simcard.multiple.MultipleActivity$$StateSaver",
            MultipleActivity$$StateSaver.BUNDLERS);

    @Override
    public void save(T target, Bundle bundle) {
        InjectionHelper helper = HELPER;
        helper.putString(bundle, "mIdentificationNumber", target.mIdentificationNumber);
        helper.putString(bundle, "mModuleName", target.mModuleName);
        // The count goes through the int helpers in both directions, so a value saved before any
        // query restores as 0.
        helper.putInt(bundle, "mMultipleMaxCard", target.mMultipleMaxCard);
    }

    @Override
    public void restore(T target, Bundle bundle) {
        InjectionHelper helper = HELPER;
        target.mIdentificationNumber = helper.getString(bundle, "mIdentificationNumber");
        target.mModuleName = helper.getString(bundle, "mModuleName");
        target.mMultipleMaxCard = helper.getInt(bundle, "mMultipleMaxCard");
    }
}
