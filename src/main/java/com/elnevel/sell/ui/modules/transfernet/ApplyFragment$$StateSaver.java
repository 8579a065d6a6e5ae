/*
 * Copies seven ApplyFragment fields into a Bundle and reads them back, so that the form's progress
 * survives recreation. Each key equals its field name. save and restore must use the same keys and
 * types; a field added to only one side is lost or reset. The saver writes the fields directly, so
 * they must stay visible to this package.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ApplyFragment$$StateSaver<T extends ApplyFragment> extends Injector.Object<T> {
    /**
     * Stays empty because all seven fields are Strings or a boolean, which the helper's typed put
     * and get methods handle without a custom bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.transfernet.ApplyFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T injectO, Bundle state) {
        HELPER.putString(state, "mOpEmpCode", injectO.mOpEmpCode);
        HELPER.putString(state, "mOpGroupId", injectO.mOpGroupId);
        HELPER.putString(state, "mOrderId", injectO.mOrderId);
        HELPER.putString(state, "mRegionId", injectO.mRegionId);
        HELPER.putString(state, "mSelectOperator", injectO.mSelectOperator);
        HELPER.putString(state, "phoneNumber", injectO.phoneNumber);
        HELPER.putBoolean(state, "submit", injectO.submit);
    }

    @Override
    public void restore(T injectO, Bundle state) {
        injectO.mOpEmpCode = HELPER.getString(state, "mOpEmpCode");
        injectO.mOpGroupId = HELPER.getString(state, "mOpGroupId");
        injectO.mOrderId = HELPER.getString(state, "mOrderId");
        injectO.mRegionId = HELPER.getString(state, "mRegionId");
        injectO.mSelectOperator = HELPER.getString(state, "mSelectOperator");
        injectO.phoneNumber = HELPER.getString(state, "phoneNumber");
        injectO.submit = HELPER.getBoolean(state, "submit");
    }
}
