/*
 * Copies twelve fields of an OpenCardFragment into a Bundle and reads them back, so the entered
 * phone and SIM suffix, the SIM check flag and the identity verification results survive the
 * fragment being recreated. save and restore use the same string keys, each equal to its field's
 * name. The fields are package-private, so this class can read and assign them directly.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * The bound on T lets any subclass of OpenCardFragment reuse the same field mapping.
 */
public class OpenCardFragment$$StateSaver<T extends OpenCardFragment> extends Injector.Object<T> {
    /**
     * Nothing in this class adds an entry, so every field below goes through the helper's built-in
     * String, Parcelable and boolean methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.OpenCardFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // Each key must match the one written in save; renaming a field means changing both
        // strings, or the value is not carried across.
        target.mEleToken = HELPER.getString(state, "mEleToken");
        target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
        target.mInputPhone = HELPER.getString(state, "mInputPhone");
        target.mInputSimEnd7 = HELPER.getString(state, "mInputSimEnd7");
        target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
        // The cast assumes the stored Parcelable is a Realname, which holds as long as only save
        // writes this key.
        target.mRealname = (Realname) HELPER.getParcelable(state, "mRealname");
        target.mSignAccept = HELPER.getString(state, "mSignAccept");
        target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
        target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
        target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
        target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
        target.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");
    }

    @Override
    public void save(T target, Bundle state) {
        // Writing order does not matter, because every value is looked up by its key.
        HELPER.putString(state, "mEleToken", target.mEleToken);
        HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
        HELPER.putString(state, "mInputPhone", target.mInputPhone);
        HELPER.putString(state, "mInputSimEnd7", target.mInputSimEnd7);
        HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret);
        HELPER.putParcelable(state, "mRealname", target.mRealname);
        HELPER.putString(state, "mSignAccept", target.mSignAccept);
        HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
        HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
        HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
        HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
        HELPER.putBoolean(state, "simEnd7Checked", target.simEnd7Checked);
    }
}
