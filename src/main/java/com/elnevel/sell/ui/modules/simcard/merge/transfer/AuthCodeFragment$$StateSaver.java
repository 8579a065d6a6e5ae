/*
 * Copies six fields of an AuthCodeFragment into a Bundle and reads them back, so the fragment's
 * progress survives being recreated. save and restore use the same string keys, each equal to the
 * field name. A restore therefore only brings back values that an earlier save wrote under those
 * keys.
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class AuthCodeFragment$$StateSaver<T extends AuthCodeFragment> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered in this class, so the map passed to the helper stays
     * empty.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(AuthCodeFragment$$StateSaver.class.getName(), BUNDLERS);

    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "isSubmitApplication", target.isSubmitApplication);
        HELPER.putString(state, "mOpEmpCode", target.mOpEmpCode);
        HELPER.putString(state, "mOpGroupId", target.mOpGroupId);
        HELPER.putString(state, "mOrderId", target.mOrderId);
        HELPER.putString(state, "mRegionId", target.mRegionId);
        HELPER.putString(state, "mSelectCarrierCode", target.mSelectCarrierCode);
    }

    /**
     * Must mirror save key for key. Renaming a key on one side only would restore a default
     * instead of the saved value.
     */
    public void restore(T target, Bundle state) {
        target.isSubmitApplication = HELPER.getBoolean(state, "isSubmitApplication");
        target.mOpEmpCode = HELPER.getString(state, "mOpEmpCode");
        target.mOpGroupId = HELPER.getString(state, "mOpGroupId");
        target.mOrderId = HELPER.getString(state, "mOrderId");
        target.mRegionId = HELPER.getString(state, "mRegionId");
        target.mSelectCarrierCode = HELPER.getString(state, "mSelectCarrierCode");
    }
}
