/*
 * Saves a YouthOpenCardFragment's permission flags, typed phone and SIM digits, identity-check
 * results and SIM-check flag into a Bundle, and restores them, through the Android-State library's
 * InjectionHelper. Each value is stored under a key equal to its field name.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorritia.core.data.dao.Realname;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class YouthOpenCardFragment$$StateSaver<T extends YouthOpenCardFragment> extends Injector.Object<T> {
    /**
     * The map stays empty, so no custom Bundler is registered and every value goes through the
     * helper's typed put/get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built from this class's fully qualified name and the bundler map above.
     */
    private static final InjectionHelper HELPER = new InjectionHelper(
        "com.elnevel.sell.ui.modules.opencard.YouthOpenCardFragment$$StateSaver", BUNDLERS);

    /**
     * Writes 17 entries. The keys and fields here must stay in step with restore, so a new
     * fragment field needs a line in both methods to survive recreation.
     */
    @Override
    public void save(final T target, @NonNull final Bundle state) {
        HELPER.putBoolean(state, "is1895a", target.is1895a);
        HELPER.putBoolean(state, "is1895c", target.is1895c);
        HELPER.putBoolean(state, "is4584f", target.is4584f);
        HELPER.putBoolean(state, "isA882", target.isA882);
        HELPER.putBoolean(state, "isOwnChannels", target.isOwnChannels);
        HELPER.putString(state, "mEleToken", target.mEleToken);
        HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
        HELPER.putString(state, "mInputPhone", target.mInputPhone);
        HELPER.putString(state, "mInputSimEnd7", target.mInputSimEnd7);
        HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret);
        // Realname is written with putParcelable, so it is stored as a Parcelable rather than as
        // separate strings.
        HELPER.putParcelable(state, "mRealname", target.mRealname);
        HELPER.putString(state, "mSignAccept", target.mSignAccept);
        HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
        HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
        HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
        HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
        HELPER.putBoolean(state, "simEnd7Checked", target.simEnd7Checked);
    }

    /**
     * Assigns every listed field from the bundle, overwriting whatever the fragment has set since
     * it was created.
     */
    @Override
    public void restore(final T target, @Nullable final Bundle state) {
        target.is1895a = HELPER.getBoolean(state, "is1895a");
        target.is1895c = HELPER.getBoolean(state, "is1895c");
        target.is4584f = HELPER.getBoolean(state, "is4584f");
        target.isA882 = HELPER.getBoolean(state, "isA882");
        target.isOwnChannels = HELPER.getBoolean(state, "isOwnChannels");
        target.mEleToken = HELPER.getString(state, "mEleToken");
        target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
        target.mInputPhone = HELPER.getString(state, "mInputPhone");
        target.mInputSimEnd7 = HELPER.getString(state, "mInputSimEnd7");
        target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
        // The cast relies on the "mRealname" key holding the Realname that save wrote.
        target.mRealname = (Realname) HELPER.getParcelable(state, "mRealname");
        target.mSignAccept = HELPER.getString(state, "mSignAccept");
        target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
        target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
        target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
        target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
        target.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");
    }
}
