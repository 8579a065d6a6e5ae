/*
 * Copies the activity's module name and package extra into a Bundle on save and writes them back
 * onto the same fields on restore, using the Evernote state library's InjectionHelper. Both
 * methods use the same keys, which are the field names, so a key renamed in only one method would
 * restore null.
 */
package com.elnevel.sell.ui.modules.simcard.good;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class GoodNumberTypeActivity$$StateSaver<T extends GoodNumberTypeActivity> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered here, so both values go through the helper's plain string
     * and parcelable calls.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.elnevel.sell.ui.modules.simcard.good.GoodNumberTypeActivity$$StateSaver",
            GoodNumberTypeActivity$$StateSaver.BUNDLERS);

    @Override
    public void save(T target, Bundle bundle) {
        InjectionHelper helper = HELPER;
        helper.putString(bundle, "mModuleName", target.mModuleName);
        helper.putParcelable(bundle, "mPkgsExtra", target.mPkgsExtra);
    }

    @Override
    public void restore(T target, Bundle bundle) {
        InjectionHelper helper = HELPER;
        target.mModuleName = helper.getString(bundle, "mModuleName");
        target.mPkgsExtra = helper.getParcelable(bundle, "mPkgsExtra");
    }
}
