/*
 * Copies the saved-state fields of MultipleRealnameCardActivity into a Bundle and back. save
 * writes eleven strings, one int and one parcelable identity card, each under a key equal to its
 * field name. restore reads the same keys back into the same fields. Both methods go through one
 * shared InjectionHelper, so any field added to the activity's saved state needs a matching put
 * here and a matching get below, both using the same key.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;

import java.util.HashMap;

public class MultipleRealnameCardActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.simcard.multiple.MultipleRealnameCardActivity> extends Injector.Object<T> {
    /**
     * Nothing in this class adds entries to this map, so the helper is handed an empty map.
     */
    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    /**
     * One helper instance, built from this class's fully qualified name and the bundler map, is
     * reused by both save and restore.
     */
    private final static InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.multiple.MultipleRealnameCardActivity$$StateSaver" , BUNDLERS);

    /**
     * Writes each field under its own name. The key strings here must stay identical to those in
     * restore, or the value is not read back.
     */
    @Override public void save(T target, Bundle state) {
        InjectionHelper helper = HELPER;

        helper.putString(state, "mBatchCardInfo", target.mBatchCardInfo);
        helper.putString(state, "mEleToken", target.mEleToken);
        helper.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
        helper.putInt(state, "mMultipleMaxCard", target.mMultipleMaxCard);
        helper.putString(state, "mPortraitAccept", target.mPortraitAccept);
        helper.putParcelable(state, "mRealname", target.mRealname);
        helper.putString(state, "mRegPhones", target.mRegPhones);
        helper.putString(state, "mSecret", target.mSecret);
        helper.putString(state, "mSignAccept", target.mSignAccept);
        helper.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
        helper.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
        helper.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
        helper.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
    }

    /**
     * Reads every key that save wrote and assigns it directly to the matching field, replacing
     * whatever value the field held.
     */
    @Override public void restore(T target, Bundle state) {
        InjectionHelper helper = HELPER;

        target.mBatchCardInfo = helper.getString(state, "mBatchCardInfo");
        target.mEleToken = helper.getString(state, "mEleToken");
        target.mHighRiskFlag = helper.getString(state, "mHighRiskFlag");
        target.mMultipleMaxCard = helper.getInt(state, "mMultipleMaxCard");
        target.mPortraitAccept = helper.getString(state, "mPortraitAccept");
        // The restored parcelable is cast to IdentityCard to fit the field's type.
        target.mRealname = (IdentityCard) helper.getParcelable(state, "mRealname");
        target.mRegPhones = helper.getString(state, "mRegPhones");
        target.mSecret = helper.getString(state, "mSecret");
        target.mSignAccept = helper.getString(state, "mSignAccept");
        target.mUseSmallPerString = helper.getString(state, "mUseSmallPerString");
        target.mVerificationVideoMode = helper.getString(state, "mVerificationVideoMode");
        target.mVideoPortraitVerification = helper.getString(state, "mVideoPortraitVerification");
        target.mVideoVoiceVerification = helper.getString(state, "mVideoVoiceVerification");
    }
}
