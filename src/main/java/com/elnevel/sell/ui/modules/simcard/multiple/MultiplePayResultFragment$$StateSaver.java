/*
 * Saves the pay-result fragment's order ids and paid phone number into a Bundle and restores them
 * from one, through the state library's InjectionHelper, keyed by field name. Keeping mPayPhone
 * lets the web-entry button's number survive recreation. The keys in save must match those in
 * restore.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MultiplePayResultFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.multiple.MultiplePayResultFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.multiple.MultiplePayResultFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mOrders", target.mOrders);
        HELPER.putString(state, "mPayPhone", target.mPayPhone);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.mOrders = HELPER.getString(state, "mOrders");
        target.mPayPhone = HELPER.getString(state, "mPayPhone");
    }
}
