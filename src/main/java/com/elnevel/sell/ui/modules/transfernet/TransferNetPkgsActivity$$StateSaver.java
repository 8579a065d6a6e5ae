/*
 * Copies the activity's @State fields into a Bundle and back through an InjectionHelper, using
 * each field's name as its key. save and restore must use the same keys and value types. A field
 * left out of either method is not carried across recreation.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffItem;

import java.util.HashMap;

/**
 * Helper class which saves and restores the view state of TransferNetPkgsActivity.
 */
public class TransferNetPkgsActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity> extends Injector.Object<T> {

    /**
     * Registry of custom bundlers handed to the helper. It stays empty because every field here
     * uses the helper's built-in boolean, String or Parcelable methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity$$StateSaver", BUNDLERS);

    /**
     * Reads the target's fields directly, so those fields must stay non-private and in this
     * package.
     */
    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "isCrossRegional", target.isCrossRegional);
        HELPER.putBoolean(state, "isHttpLoader", target.isHttpLoader);
        HELPER.putParcelable(state, "mChoosePkg", target.mChoosePkg);
        HELPER.putString(state, "mOpEmpCode", target.mOpEmpCode);
        HELPER.putString(state, "mOpGroupId", target.mOpGroupId);
        HELPER.putString(state, "mOrderId", target.mOrderId);
        HELPER.putString(state, "mPhoneNumber", target.mPhoneNumber);
        HELPER.putString(state, "mRegionId", target.mRegionId);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.isCrossRegional = HELPER.getBoolean(state, "isCrossRegional");
        target.isHttpLoader = HELPER.getBoolean(state, "isHttpLoader");
        // The Parcelable comes back untyped and is cast here, so anything other than a TariffItem
        // stored under this key would throw ClassCastException.
        target.mChoosePkg = (TariffItem) HELPER.getParcelable(state, "mChoosePkg");
        target.mOpEmpCode = HELPER.getString(state, "mOpEmpCode");
        target.mOpGroupId = HELPER.getString(state, "mOpGroupId");
        target.mOrderId = HELPER.getString(state, "mOrderId");
        target.mPhoneNumber = HELPER.getString(state, "mPhoneNumber");
        target.mRegionId = HELPER.getString(state, "mRegionId");
    }
}
