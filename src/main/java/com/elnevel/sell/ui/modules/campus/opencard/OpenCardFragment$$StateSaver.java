/*
 * Writes eleven fields of an OpenCardFragment into a saved-state Bundle and reads them back. Each
 * field uses its own field name as the key, and one InjectionHelper does the Bundle access. The
 * save and restore methods use the same key list, so a field added to one must also be added to
 * the other.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.os.Bundle;

import com.lorritia.core.data.dao.Realname;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OpenCardFragment$$StateSaver<T extends OpenCardFragment>
    extends Injector.Object<T> {

  /**
   * Custom bundlers keyed by field name; none are registered here, so the helper's built-in String
   * and Parcelable handling does all the work.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.opencard.OpenCardFragment$$StateSaver", BUNDLERS);

  /**
   * Copies values as they stand, so null fields are written as null entries.
   */
  @Override public void save(T target, Bundle state) {
    HELPER.putString(state, "mEleToken", target.mEleToken);
    HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
    HELPER.putString(state, "mInputPhone", target.mInputPhone);
    HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret);
    HELPER.putParcelable(state, "mRealname", target.mRealname);
    HELPER.putString(state, "mSignAccept", target.mSignAccept);
    HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
    HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
    HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
    HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
    HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
  }

  /**
   * Overwrites every listed field, including mSignAccept and mEleToken, whose empty-string
   * defaults are replaced by whatever was saved.
   */
  @Override public void restore(T target, Bundle state) {
    target.mEleToken = HELPER.getString(state, "mEleToken");
    target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
    target.mInputPhone = HELPER.getString(state, "mInputPhone");
    target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
    // The Parcelable is cast back to Realname, the type that save wrote under this key.
    target.mRealname = (Realname) HELPER.getParcelable(state, "mRealname");
    target.mSignAccept = HELPER.getString(state, "mSignAccept");
    target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
    target.mVerIdentificationNumber = HELPER.getString(state, "mVerIdentificationNumber");
    target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
    target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
    target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
  }
}
