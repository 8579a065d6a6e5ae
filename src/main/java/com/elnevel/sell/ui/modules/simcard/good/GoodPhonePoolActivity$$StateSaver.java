/*
 * Copies the activity's @State fields into a Bundle and back, so that the mode flags, the paging
 * values, the search query, the chosen number and the tariff extra outlive a recreation of the
 * activity. save and restore use the same eight keys, each equal to its field's name. A key
 * changed in one method must be changed in the other.
 */
package com.elnevel.sell.ui.modules.simcard.good;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

public class GoodPhonePoolActivity$$StateSaver<T extends GoodPhonePoolActivity> extends Injector.Object<T> {
    /**
     * Nothing is added to this map in this class, so every field goes through the helper's typed
     * put and get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * Keyed by this class's full name; each put and get below goes through this one shared helper.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.good.GoodPhonePoolActivity$$StateSaver", BUNDLERS);

    /**
     * mPkgsExtra is stored through putParcelable, so the TariffExtra instance is written as a
     * Parcelable and not as a plain value.
     */
    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "isOccupiedMode", target.isOccupiedMode);
        HELPER.putBoolean(state, "isUserSearch", target.isUserSearch);
        HELPER.putString(state, "mModuleName", target.mModuleName);
        HELPER.putInt(state, "mPageCount", target.mPageCount);
        HELPER.putInt(state, "mPageSize", target.mPageSize);
        HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putString(state, "mQueryValue", target.mQueryValue);
        HELPER.putString(state, "mRegPhone", target.mRegPhone);
    }

    /**
     * Reads back the keys that save wrote and assigns each value straight onto the matching field
     * of the target.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.isOccupiedMode = HELPER.getBoolean(state, "isOccupiedMode");
        target.isUserSearch = HELPER.getBoolean(state, "isUserSearch");
        target.mModuleName = HELPER.getString(state, "mModuleName");
        target.mPageCount = HELPER.getInt(state, "mPageCount");
        target.mPageSize = HELPER.getInt(state, "mPageSize");
        target.mPkgsExtra = HELPER.getParcelable(state, "mPkgsExtra");
        target.mQueryValue = HELPER.getString(state, "mQueryValue");
        target.mRegPhone = HELPER.getString(state, "mRegPhone");
    }


}
