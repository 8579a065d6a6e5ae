/*
 * Copies eight fields of a PreSelectionActivity into a Bundle in save and reads them back from a
 * Bundle in restore. Each value is stored under a key equal to its field name. The two methods
 * must keep the same keys and the same type-specific calls, or a restored field will not get the
 * value that was saved.
 */
package com.elnevel.sell.ui.modules.preselection;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PreSelectionActivity$$StateSaver<T extends PreSelectionActivity> extends Injector.Object<T> {
    /**
     * Nothing in this class adds entries to this map, so every field goes through the helper's
     * plain typed put and get calls rather than a custom Bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * Created once when the class loads and shared by save and restore, so both methods use the
     * same bundler map.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.preselection.PreSelectionActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T injectionTarget, Bundle outState) {
        InjectionHelper helper = HELPER;

        helper.putString(outState, "agreementPeriod", injectionTarget.agreementPeriod);
        helper.putString(outState, "depositAmount", injectionTarget.depositAmount);
        helper.putString(outState, "lowConsumptionAmount", injectionTarget.lowConsumptionAmount);
        helper.putString(outState, "mModuleName", injectionTarget.mModuleName);
        helper.putString(outState, "mRegPhone", injectionTarget.mRegPhone);
        // mTransferMothCount is the only int field and uses putInt here and getInt in restore;
        // changing its type means changing both calls.
        helper.putInt(outState, "mTransferMothCount", injectionTarget.mTransferMothCount);
        helper.putString(outState, "mVerIdentificationNumber", injectionTarget.mVerIdentificationNumber);
        // preSelectionGoodCard is the only boolean field, and restore reads it back with
        // getBoolean.
        helper.putBoolean(outState, "preSelectionGoodCard", injectionTarget.preSelectionGoodCard);
    }

    @Override
    public void restore(T injectionTarget, Bundle savedInstanceState) {
        InjectionHelper helper = HELPER;

        injectionTarget.agreementPeriod = helper.getString(savedInstanceState, "agreementPeriod");
        injectionTarget.depositAmount = helper.getString(savedInstanceState, "depositAmount");
        injectionTarget.lowConsumptionAmount = helper.getString(savedInstanceState, "lowConsumptionAmount");
        injectionTarget.mModuleName = helper.getString(savedInstanceState, "mModuleName");
        injectionTarget.mRegPhone = helper.getString(savedInstanceState, "mRegPhone");
        injectionTarget.mTransferMothCount = helper.getInt(savedInstanceState, "mTransferMothCount");
        injectionTarget.mVerIdentificationNumber = helper.getString(savedInstanceState, "mVerIdentificationNumber");
        injectionTarget.preSelectionGoodCard = helper.getBoolean(savedInstanceState, "preSelectionGoodCard");
    }
}
