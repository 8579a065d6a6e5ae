/*
 * Copies the @State fields of a BaseReadActivity into a Bundle and reads them back, so the
 * card-reading screen keeps its reader info, extras, number, flags and timer start when it is
 * recreated. save and restore use the same ten keys, and each key is the field's own name. A key
 * renamed on only one side would make restore read a default value.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class BaseReadActivity$$StateSaver<T extends BaseReadActivity> extends Injector.Object<T> {

    /**
     * This map is handed to HELPER and nothing here registers a custom bundler in it, so each
     * value goes through the helper's built-in put and get methods for its type.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.BaseReadActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "hasBeenExecutedRiskId", target.hasBeenExecutedRiskId);
        HELPER.putBoolean(state, "hasNfcReading", target.hasNfcReading);
        HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
        HELPER.putString(state, "mDzgBusinessCode", target.mDzgBusinessCode);
        HELPER.putParcelable(state, "mFactorys", target.mFactorys);
        HELPER.putString(state, "mRegNumber", target.mRegNumber);
        HELPER.putString(state, "mRiskIdMessage", target.mRiskIdMessage);
        HELPER.putString(state, "mUseSmallPerJson", target.mUseSmallPerJson);
        HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.hasBeenExecutedRiskId = HELPER.getBoolean(state, "hasBeenExecutedRiskId");
        target.hasNfcReading = HELPER.getBoolean(state, "hasNfcReading");
        target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
        target.mDzgBusinessCode = HELPER.getString(state, "mDzgBusinessCode");
        // The cast relies on the Parcelable read back being the same type that save wrote under
        // this key. The same holds for mVerifiedExtra below.
        target.mFactorys = (Factorys) HELPER.getParcelable(state, "mFactorys");
        target.mRegNumber = HELPER.getString(state, "mRegNumber");
        target.mRiskIdMessage = HELPER.getString(state, "mRiskIdMessage");
        target.mUseSmallPerJson = HELPER.getString(state, "mUseSmallPerJson");
        target.mVerIdentificationNumber = HELPER.getString(state, "mVerIdentificationNumber");
        target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    }
}
