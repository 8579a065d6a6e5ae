/*
 * Saves and restores the campus open-card fragment's verification results, typed phone number and
 * SIM-check flag through a Bundle, so that state survives the fragment being recreated. save
 * copies fourteen fields into the Bundle, and restore writes the same fields back from it. Both go
 * through one shared InjectionHelper. Each Bundle key is the field's own name, so the two methods
 * must keep using identical key strings.
 */
package com.elnevel.sell.ui.modules.opencard.campus;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CampusOpenCardFragment$$StateSaver<T extends CampusOpenCardFragment> extends Injector.Object<T> {

    /**
     * Stays empty here, because every saved field is a String, Parcelable or boolean that the
     * helper's own put/get methods handle.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built once per class and keyed by this class's fully qualified name; it is
     * shared by every save and restore call.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.campus.CampusOpenCardFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T injectionTarget, Bundle state) {
        HELPER.putString(state, "mHighRiskFlag", injectionTarget.mHighRiskFlag);
        HELPER.putString(state, "mInputPhone", injectionTarget.mInputPhone);
        HELPER.putString(state, "mPortraitAccept", injectionTarget.mPortraitAccept);
        HELPER.putString(state, "mPortraitSecret", injectionTarget.mPortraitSecret);
        // Realname and User go through the Parcelable path, so both types must stay Parcelable.
        HELPER.putParcelable(state, "mRealname", injectionTarget.mRealname);
        HELPER.putString(state, "mSpecialExtra", injectionTarget.mSpecialExtra);
        HELPER.putString(state, "mUseSmallPerString", injectionTarget.mUseSmallPerString);
        HELPER.putParcelable(state, "mUser", injectionTarget.mUser);
        HELPER.putString(state, "mVerificationVideoMode", injectionTarget.mVerificationVideoMode);
        HELPER.putString(state, "mVideoAccept", injectionTarget.mVideoAccept);
        HELPER.putString(state, "mVideoPortraitVerification", injectionTarget.mVideoPortraitVerification);
        HELPER.putString(state, "mVideoVoiceVerification", injectionTarget.mVideoVoiceVerification);
        HELPER.putString(state, "mWorkNoPortraitId", injectionTarget.mWorkNoPortraitId);
        HELPER.putBoolean(state, "simEnd7Checked", injectionTarget.simEnd7Checked);

    }

    @Override
    public void restore(T injectionTarget, Bundle state) {
        // Assigns every field, including ones the Bundle may not hold, with whatever the helper
        // returns for that key.
        injectionTarget.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
        injectionTarget.mInputPhone = HELPER.getString(state, "mInputPhone");
        injectionTarget.mPortraitAccept = HELPER.getString(state, "mPortraitAccept");
        injectionTarget.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
        injectionTarget.mRealname = HELPER.getParcelable(state, "mRealname");
        injectionTarget.mSpecialExtra = HELPER.getString(state, "mSpecialExtra");
        injectionTarget.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
        injectionTarget.mUser = HELPER.getParcelable(state, "mUser");
        injectionTarget.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
        injectionTarget.mVideoAccept = HELPER.getString(state, "mVideoAccept");
        injectionTarget.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
        injectionTarget.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
        injectionTarget.mWorkNoPortraitId = HELPER.getString(state, "mWorkNoPortraitId");
        injectionTarget.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");

    }

}
