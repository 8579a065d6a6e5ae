/*
 * Saves the fragment's verification and permission fields into a Bundle and reads them back,
 * through an InjectionHelper backed by the BUNDLERS map. save writes each boolean, String and
 * Parcelable field under a key equal to its field name. restore reads the same keys back into the
 * same fields. The two key lists must therefore match each other and the field names of
 * CampusYouthOpenCardFragment, or a value is written under one key and read from another.
 */
package com.elnevel.sell.ui.modules.opencard.campus;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * T is bounded by the fragment type so save and restore can read and assign its package-private
 * fields directly; those fields cannot become private while this class accesses them.
 */
public class CampusYouthOpenCardFragment$$StateSaver<T extends CampusYouthOpenCardFragment> extends Injector.Object<T> {

    /**
     * Stays empty here: every field uses a built-in put or get call, so no custom bundler is
     * registered for any key.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The first argument repeats this class's fully qualified name exactly as written.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.campus.CampusYouthOpenCardFragment$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "is1895a", target.is1895a);
        HELPER.putBoolean(state, "is1895c", target.is1895c);
        HELPER.putBoolean(state, "is4584f", target.is4584f);
        HELPER.putBoolean(state, "isA882", target.isA882);
        HELPER.putBoolean(state, "isOwnChannels", target.isOwnChannels);
        HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
        HELPER.putString(state, "mInputPhone", target.mInputPhone);
        HELPER.putString(state, "mPortraitAccept", target.mPortraitAccept);
        HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret);
        HELPER.putParcelable(state, "mRealname", target.mRealname);
        HELPER.putString(state, "mSpecialExtra", target.mSpecialExtra);
        HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
        HELPER.putParcelable(state, "mUser", target.mUser);
        HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
        HELPER.putString(state, "mVideoAccept", target.mVideoAccept);
        HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
        HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
        HELPER.putString(state, "mWorkNoPortraitId", target.mWorkNoPortraitId);
        HELPER.putBoolean(state, "simEnd7Checked", target.simEnd7Checked);
    }

    @Override
    public void restore(T target, Bundle state) {
        // Each getBoolean reads the key that save wrote for the same field, so renaming a field
        // means changing both methods.
        target.is1895a = HELPER.getBoolean(state, "is1895a");
        target.is1895c = HELPER.getBoolean(state, "is1895c");
        target.is4584f = HELPER.getBoolean(state, "is4584f");
        target.isA882 = HELPER.getBoolean(state, "isA882");
        target.isOwnChannels = HELPER.getBoolean(state, "isOwnChannels");
        target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
        target.mInputPhone = HELPER.getString(state, "mInputPhone");
        target.mPortraitAccept = HELPER.getString(state, "mPortraitAccept");
        target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
        // The Parcelable comes back untyped and is cast to Realname; casting null never throws, so
        // a null from the helper just leaves the field null.
        target.mRealname = (Realname) HELPER.getParcelable(state, "mRealname");
        target.mSpecialExtra = HELPER.getString(state, "mSpecialExtra");
        target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
        target.mUser = (User) HELPER.getParcelable(state, "mUser");
        target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
        target.mVideoAccept = HELPER.getString(state, "mVideoAccept");
        target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
        target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
        target.mWorkNoPortraitId = HELPER.getString(state, "mWorkNoPortraitId");
        target.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");
    }
}
