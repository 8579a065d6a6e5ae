/*
 * Saves the twelve @State fields of a Transfer2Activity into a Bundle and writes them back, so the
 * verification results outlive the activity being recreated. save writes each field under a key
 * equal to its field name, and restore reads the same keys back onto the target. Eleven values go
 * in as strings and the IdentityCard goes in as a Parcelable, all through one shared
 * InjectionHelper.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;

import java.util.HashMap;

public class Transfer2Activity$$StateSaver<T extends Transfer2Activity> extends Injector.Object<T> {
    /**
     * No entry is ever put in this map here, so every field uses the helper's built-in string or
     * Parcelable calls rather than a custom Bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    /**
     * The helper is built once per class and shared by save and restore, so both use the same
     * bundler map.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.transfernet.Transfer2Activity$$StateSaver", BUNDLERS);

    @Override public void save(T target, Bundle state) {
        HELPER.putString(state, "mBroadbandNo", target.mBroadbandNo); // java.lang.String
        HELPER.putString(state, "mEleToken", target.mEleToken); // java.lang.String
        HELPER.putString(state, "mIdentificationNumber", target.mIdentificationNumber); // java.lang.String
        HELPER.putString(state, "mOldIdentificationNumber", target.mOldIdentificationNumber); // java.lang.String
        HELPER.putString(state, "mPhoneNumber", target.mPhoneNumber); // java.lang.String
        HELPER.putString(state, "mPortraitAccept", target.mPortraitAccept); // java.lang.String
        // mResult is stored with putParcelable, so IdentityCard has to stay Parcelable for this
        // call to compile.
        HELPER.putParcelable(state, "mResult", target.mResult); // com.obmemex.model.IdentityCard
        HELPER.putString(state, "mSignAccept", target.mSignAccept); // java.lang.String
        HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString); // java.lang.String
        HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode); // java.lang.String
        HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification); // java.lang.String
        HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification); // java.lang.String
    }

    /**
     * Every field is overwritten, including those the activity starts as "", so the restored
     * values replace the field defaults.
     */
    @Override public void restore(T target, Bundle state) {
        target.mBroadbandNo = HELPER.getString(state, "mBroadbandNo");
        target.mEleToken = HELPER.getString(state, "mEleToken");
        target.mIdentificationNumber = HELPER.getString(state, "mIdentificationNumber");
        target.mOldIdentificationNumber = HELPER.getString(state, "mOldIdentificationNumber");
        target.mPhoneNumber = HELPER.getString(state, "mPhoneNumber");
        target.mPortraitAccept = HELPER.getString(state, "mPortraitAccept");
        // The stored Parcelable is cast back to IdentityCard. Putting any other type under this
        // key would make the cast throw.
        target.mResult = (IdentityCard) HELPER.getParcelable(state, "mResult");
        target.mSignAccept = HELPER.getString(state, "mSignAccept");
        target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
        target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
        target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
        target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
    }

}
