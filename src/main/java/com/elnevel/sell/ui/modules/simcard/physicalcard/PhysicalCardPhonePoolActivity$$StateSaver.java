/*
 * Copies eight fields of PhysicalCardPhonePoolActivity into a Bundle and back, each stored under
 * the field's own name through one shared InjectionHelper. save and restore must stay in step:
 * every field written by save needs a read in restore with the same key and a matching type.
 * Adding or renaming a saved field therefore means editing both methods and the activity field
 * together.
 */
package com.elnevel.sell.ui.modules.simcard.physicalcard;

import android.os.Bundle;

import com.elnevel.sell.ui.modules.simcard.PkgsExtra;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PhysicalCardPhonePoolActivity$$StateSaver<T extends PhysicalCardPhonePoolActivity> extends Injector.Object<T> {
    /**
     * The map is handed to the helper but nothing is put into it here, so no key has a custom
     * bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER =
            new InjectionHelper(
                    "com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardPhonePoolActivity$$StateSaver",
                    BUNDLERS
            );

    @Override
    public void save(final T target, final Bundle state) {
        HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
        HELPER.putString(state, "mModuleName", target.mModuleName);
        HELPER.putInt(state, "mPageCount", target.mPageCount);
        HELPER.putInt(state, "mPageSize", target.mPageSize);
        HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putString(state, "mQueryString", target.mQueryString);
        HELPER.putString(state, "mSelectPhone", target.mSelectPhone);
        HELPER.putBoolean(state, "occupiedMode", target.occupiedMode);
    }

    @Override
    public void restore(final T target, final Bundle state) {
        target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
        target.mModuleName = HELPER.getString(state, "mModuleName");
        target.mPageCount = HELPER.getInt(state, "mPageCount");
        target.mPageSize = HELPER.getInt(state, "mPageSize");
        // The helper returns a plain Parcelable, so this cast depends on save having written a
        // PkgsExtra under the same key.
        target.mPkgsExtra = (PkgsExtra) HELPER.getParcelable(state, "mPkgsExtra");
        target.mQueryString = HELPER.getString(state, "mQueryString");
        target.mSelectPhone = HELPER.getString(state, "mSelectPhone");
        target.occupiedMode = HELPER.getBoolean(state, "occupiedMode");
    }
}
