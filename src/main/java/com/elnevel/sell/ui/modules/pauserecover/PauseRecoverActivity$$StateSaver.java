/*
 * Saves and restores the activity's @State fields through a Bundle, for use by the Evernote
 * android-state library. save writes each field under a key equal to its field name, and restore
 * reads the same keys back, so the two key lists must stay identical.
 */
package com.elnevel.sell.ui.modules.pauserecover;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PauseRecoverActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity> extends Injector.Object<T>  {

    /**
     * Custom Bundler registry passed to the helper; nothing is added to it here, so every field
     * goes through the helper's built-in boolean and String accessors.
     */
    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper is keyed by this class's fully qualified name, which it uses to namespace the
     * entries it writes into the Bundle.
     */
    private final static InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity$$StateSaver", BUNDLERS);
 
    @Override
    public void restore(T target, Bundle state) {
        // Reads back what save stored under the same key; a key added on only one side would leave
        // that field unrestored.
        target.canVerSimNo = HELPER.getBoolean(state, "canVerSimNo");
        target.mCustName = HELPER.getString(state, "mCustName");
        target.mEleToken = HELPER.getString(state, "mEleToken");
        target.mIdFirstBus = HELPER.getString(state, "mIdFirstBus");
        target.mIdentificationNumber = HELPER.getString(state, "mIdentificationNumber");
        target.mPhoneNumber = HELPER.getString(state, "mPhoneNumber");
        target.mPortraitId = HELPER.getString(state, "mPortraitId");
        target.mSignAccept = HELPER.getString(state, "mSignAccept");
        target.mVerifyModeValue = HELPER.getString(state, "mVerifyModeValue");
        target.mWorkNoPortraitId = HELPER.getString(state, "mWorkNoPortraitId");
    }
 
    @Override
    public void save(T target, Bundle state) {
        // Writes the SIM-check flag, then each String field, using the field names as keys so
        // restore can find them.
        HELPER.putBoolean(state, "canVerSimNo", target.canVerSimNo);
        HELPER.putString(state, "mCustName", target.mCustName);
        HELPER.putString(state, "mEleToken", target.mEleToken);
        HELPER.putString(state, "mIdFirstBus", target.mIdFirstBus);
        HELPER.putString(state, "mIdentificationNumber", target.mIdentificationNumber);
        HELPER.putString(state, "mPhoneNumber", target.mPhoneNumber);
        HELPER.putString(state, "mPortraitId", target.mPortraitId);
        HELPER.putString(state, "mSignAccept", target.mSignAccept);
        HELPER.putString(state, "mVerifyModeValue", target.mVerifyModeValue);
        HELPER.putString(state, "mWorkNoPortraitId", target.mWorkNoPortraitId);
    }
}
