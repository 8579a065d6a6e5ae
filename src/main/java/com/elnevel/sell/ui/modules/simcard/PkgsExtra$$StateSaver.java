/*
 * Saves every listed field of a PkgsExtra (or subclass) into a Bundle and writes it back, through
 * the Android-State InjectionHelper. Each field is stored under a key equal to its field name, and
 * save and restore must use the same key and the same typed put/get pair for each field. The
 * fields are read and assigned directly, so this class depends on them staying package-visible and
 * in this package.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Auto generated state class. Do not modify.
 */
public class PkgsExtra$$StateSaver<T extends PkgsExtra> extends Injector.Object<T> {
    /**
     * Created empty and never filled here, so no custom Bundler is registered and every field goes
     * through the helper's built-in typed put/get.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper is given this class's qualified name as its base key, which it uses to qualify
     * each field key written to the Bundle.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.PkgsExtra$$StateSaver", BUNDLERS);

    @Override
    public void save(T inst, Bundle outState) {
        // A Bundle is keyed, so the order of these puts does not matter, unlike the Parcel order
        // in PkgsExtra; choosePkg is stored as a Parcelable and so relies on ChoosePkg being
        // Parcelable.
        HELPER.putString(outState, "agreementPeriod", inst.agreementPeriod);
        HELPER.putParcelable(outState, "choosePkg", inst.choosePkg);
        HELPER.putString(outState, "depositAmount", inst.depositAmount);
        HELPER.putString(outState, "draftBoxDeviceCode", inst.draftBoxDeviceCode);
        HELPER.putBoolean(outState, "goodNumber", inst.goodNumber);
        HELPER.putString(outState, "lowConsumptionAmount", inst.lowConsumptionAmount);
        HELPER.putBoolean(outState, "multipleCard", inst.multipleCard);
        HELPER.putInt(outState, "multipleMaxCard", inst.multipleMaxCard);
        HELPER.putString(outState, "occupyTime", inst.occupyTime);
        HELPER.putBoolean(outState, "physicalCard", inst.physicalCard);
        HELPER.putBoolean(outState, "preSelectionCard", inst.preSelectionCard);
        HELPER.putBoolean(outState, "preSelectionGoodCard", inst.preSelectionGoodCard);
        HELPER.putString(outState, "regPhone", inst.regPhone);
        HELPER.putString(outState, "simNo", inst.simNo);
        HELPER.putInt(outState, "transferMothCount", inst.transferMothCount);
        HELPER.putBoolean(outState, "transferNet", inst.transferNet);
        HELPER.putString(outState, "verIdentificationNumber", inst.verIdentificationNumber);
        HELPER.putBoolean(outState, "writeSim", inst.writeSim);
    }

    @Override
    public void restore(T inst, Bundle savedInstanceState) {
        // Every field is overwritten, including those initialised to "" in PkgsExtra; a key
        // missing from the Bundle gives the Bundle default (null for strings, false, 0) instead of
        // the field's initial value.
        inst.agreementPeriod = HELPER.getString(savedInstanceState, "agreementPeriod");
        inst.choosePkg = HELPER.getParcelable(savedInstanceState, "choosePkg");
        inst.depositAmount = HELPER.getString(savedInstanceState, "depositAmount");
        inst.draftBoxDeviceCode = HELPER.getString(savedInstanceState, "draftBoxDeviceCode");
        inst.goodNumber = HELPER.getBoolean(savedInstanceState, "goodNumber");
        inst.lowConsumptionAmount = HELPER.getString(savedInstanceState, "lowConsumptionAmount");
        inst.multipleCard = HELPER.getBoolean(savedInstanceState, "multipleCard");
        // Restores 0 when the key is absent, not the 1 set by the no-argument PkgsExtra
        // constructor.
        inst.multipleMaxCard = HELPER.getInt(savedInstanceState, "multipleMaxCard");
        inst.occupyTime = HELPER.getString(savedInstanceState, "occupyTime");
        inst.physicalCard = HELPER.getBoolean(savedInstanceState, "physicalCard");
        inst.preSelectionCard = HELPER.getBoolean(savedInstanceState, "preSelectionCard");
        inst.preSelectionGoodCard = HELPER.getBoolean(savedInstanceState, "preSelectionGoodCard");
        inst.regPhone = HELPER.getString(savedInstanceState, "regPhone");
        inst.simNo = HELPER.getString(savedInstanceState, "simNo");
        inst.transferMothCount = HELPER.getInt(savedInstanceState, "transferMothCount");
        inst.transferNet = HELPER.getBoolean(savedInstanceState, "transferNet");
        inst.verIdentificationNumber = HELPER.getString(savedInstanceState, "verIdentificationNumber");
        inst.writeSim = HELPER.getBoolean(savedInstanceState, "writeSim");
    }
}
