/*
 * Copies MultipleCardFragment's three @State fields, two strings and an int, into a Bundle and
 * back, keyed by field name. save and restore must use identical keys; restore assigns the helper
 * results directly to the fragment's package-private fields.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MultipleCardFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.merge.MultipleCardFragment> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.MultipleCardFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {

        HELPER.putString(state, "mIdentificationNumber", target.mIdentificationNumber);
        HELPER.putString(state, "mModuleName", target.mModuleName);
        // The card limit goes through the int helper, unlike the two string fields.
        HELPER.putInt(state, "mMultipleMaxCard", target.mMultipleMaxCard);
    }

    @Override
    public void restore(T target, Bundle state) {

        target.mIdentificationNumber = HELPER.getString(state, "mIdentificationNumber");
        target.mModuleName = HELPER.getString(state, "mModuleName");
        target.mMultipleMaxCard = HELPER.getInt(state, "mMultipleMaxCard");
    }

}
