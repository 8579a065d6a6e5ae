/*
 * Copies the activity's five state-annotated fields into a saved-state Bundle and back through an
 * InjectionHelper from the android-state library. save writes each field under a key equal to its
 * own name, and restore reads the same keys back into the same fields. The two methods must
 * therefore change together: a key renamed on only one side would stop that field from being
 * restored.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class StoreOpenCardActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.opencard.store.StoreOpenCardActivity> extends Injector.Object<T>
{
    /**
     * Passed to the helper empty, so every field here goes through the helper's built-in typed put
     * and get methods rather than a custom Bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.store.StoreOpenCardActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state)
    {
        HELPER.putParcelable(state, "mDraftBoxExtra", target.mDraftBoxExtra);
        HELPER.putString(state, "mModuleGroupName", target.mModuleGroupName);
        HELPER.putString(state, "mModuleName", target.mModuleName);
        HELPER.putString(state, "mModuleRemark", target.mModuleRemark);
        HELPER.putInt(state, "mTabSelectedPosition", target.mTabSelectedPosition);
    }

    @Override
    public void restore(T target, Bundle state)
    {
        // The cast is needed because the helper returns a general Parcelable; anything other than
        // a VerifiedExtra stored under this key would throw ClassCastException here.
        target.mDraftBoxExtra = (VerifiedExtra) HELPER.getParcelable(state, "mDraftBoxExtra");
        target.mModuleGroupName = HELPER.getString(state, "mModuleGroupName");
        target.mModuleName = HELPER.getString(state, "mModuleName");
        target.mModuleRemark = HELPER.getString(state, "mModuleRemark");
        target.mTabSelectedPosition = HELPER.getInt(state, "mTabSelectedPosition");
    }
}
