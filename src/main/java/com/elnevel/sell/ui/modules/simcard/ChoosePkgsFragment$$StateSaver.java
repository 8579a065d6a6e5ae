/*
 * Copies the @State fields of ChoosePkgsFragment into a Bundle and reads them back, using the
 * Android-State library's InjectionHelper with one fixed string key per field. save and restore
 * walk the same nine fields, so both lists must change together.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * This class saves and restores fields of  {@link ChoosePkgsFragment}.
 */
public class ChoosePkgsFragment$$StateSaver<T extends ChoosePkgsFragment> extends Injector.Object<T> {
    /**
     * Map of custom bundlers given to the helper; nothing in the shown code adds to it, because
     * every field uses a built-in put/get type.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.simcard.ChoosePkgsFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle bundle) {
        // Each key equals its field name, and restore reads the same keys, so renaming a key on
        // only one side loses that field's value on restore.
        HELPER.putBoolean(bundle, "isHttpLoader", target.isHttpLoader);
        HELPER.putParcelable(bundle, "mChoosePkg", target.mChoosePkg);
        HELPER.putLong(bundle, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
        HELPER.putInt(bundle, "mFindType", target.mFindType);
        HELPER.putParcelable(bundle, "mPkgsExtra", target.mPkgsExtra);
        HELPER.putString(bundle, "mPreFee", target.mPreFee);
        HELPER.putString(bundle, "mRegNumber", target.mRegNumber);
        HELPER.putString(bundle, "mSimFee", target.mSimFee);
        HELPER.putBoolean(bundle, "smallPer", target.smallPer);
    }

    @Override
    public void restore(T target, Bundle bundle) {
        // Overwrites every listed field from the bundle, including mFindType, whatever its
        // initializer gave.
        target.isHttpLoader = HELPER.getBoolean(bundle, "isHttpLoader");
        target.mChoosePkg = HELPER.getParcelable(bundle, "mChoosePkg");
        target.mDurationPropsBeginTime = HELPER.getLong(bundle, "mDurationPropsBeginTime");
        target.mFindType = HELPER.getInt(bundle, "mFindType");
        target.mPkgsExtra = HELPER.getParcelable(bundle, "mPkgsExtra");
        target.mPreFee = HELPER.getString(bundle, "mPreFee");
        target.mRegNumber = HELPER.getString(bundle, "mRegNumber");
        target.mSimFee = HELPER.getString(bundle, "mSimFee");
        target.smallPer = HELPER.getBoolean(bundle, "smallPer");
    }
}
