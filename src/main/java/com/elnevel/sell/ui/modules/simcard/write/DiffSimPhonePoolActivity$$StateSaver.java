/*
 * Copies the paging, query, selected-number and serial fields of DiffSimPhonePoolActivity into a
 * Bundle and reads them back, using each field's own name as its key. save and restore must list
 * the same keys with matching put and get types, or a restored field comes back wrong.
 */
package com.elnevel.sell.ui.modules.simcard.write;

import android.os.Bundle;

import com.lorritia.core.data.dao.User;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DiffSimPhonePoolActivity$$StateSaver<T extends DiffSimPhonePoolActivity> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper does its reads and writes through BUNDLERS. Nothing in the shown code adds
     * entries to that map, since every saved field is a parcelable, a String or an int.
     */
    private static final InjectionHelper HELPER =
        new InjectionHelper("com.elnevel.sell.ui.modules.simcard.write.DiffSimPhonePoolActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putParcelable(state, "mCmccParam", target.mCmccParam);
        HELPER.putString(state, "mDiffSelectPhone", target.mDiffSelectPhone);
        HELPER.putString(state, "mDiffSerial", target.mDiffSerial);
        HELPER.putInt(state, "mPageCount", target.mPageCount);
        HELPER.putInt(state, "mPageSize", target.mPageSize);
        HELPER.putString(state, "mQueryString", target.mQueryString);
        HELPER.putString(state, "mSelectPhone", target.mSelectPhone);
    }

    @Override
    public void restore(T target, Bundle state) {
        // The parcelable comes back untyped, so it is cast to the field's User.CmccParam type.
        target.mCmccParam = (User.CmccParam) HELPER.getParcelable(state, "mCmccParam");
        target.mDiffSelectPhone = HELPER.getString(state, "mDiffSelectPhone");
        target.mDiffSerial = HELPER.getString(state, "mDiffSerial");
        target.mPageCount = HELPER.getInt(state, "mPageCount");
        target.mPageSize = HELPER.getInt(state, "mPageSize");
        target.mQueryString = HELPER.getString(state, "mQueryString");
        target.mSelectPhone = HELPER.getString(state, "mSelectPhone");
    }
}
