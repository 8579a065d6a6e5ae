/*
 * Copies the fragment's restorable fields into a Bundle and reads them back, one entry per field,
 * so the phone check, verification results and payment choice survive when the fragment is
 * recreated. save writes each listed field under a key equal to its field name, and restore reads
 * the same keys back into the target. The two lists must stay in step: a field that is written but
 * never read, or a key renamed on only one side, is lost without any error.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;

import java.util.HashMap;

/**
 * The type bound lets this saver serve any YouthOpenCardFragment subtype. It reads and assigns the
 * fragment's package-private fields directly, so it has to stay in the same package as the
 * fragment.
 */
public class YouthOpenCardFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.campus.dump.YouthOpenCardFragment> extends Injector.Object<T> {
  /**
   * No custom bundler is added to this map in the shown code, so every field goes through the
   * helper's plain typed put and get calls.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * The helper is given this class's fully qualified name along with the bundler map.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.dump.YouthOpenCardFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, final Bundle state) {
    // Each key is the field name exactly as written, and restore depends on these strings matching
    // letter for letter.
    HELPER.putBoolean(state, "dumpModule", target.dumpModule);
    HELPER.putBoolean(state, "is1895a", target.is1895a);
    HELPER.putBoolean(state, "is1895c", target.is1895c);
    HELPER.putBoolean(state, "is4584f", target.is4584f);
    HELPER.putBoolean(state, "isA882", target.isA882);
    HELPER.putBoolean(state, "isOwnChannels", target.isOwnChannels);
    // Null strings are written as they are, and restore can return null for them, so fields that
    // default to "" (such as mEleToken) can come back as null.
    HELPER.putString(state, "isUSim", target.isUSim);
    HELPER.putString(state, "mEleToken", target.mEleToken);
    HELPER.putString(state, "mGroupId", target.mGroupId);
    HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag);
    HELPER.putString(state, "mInputPhone", target.mInputPhone);
    HELPER.putString(state, "mMainPrcid", target.mMainPrcid);
    // The amount and the pay platform are stored as ints, which keeps their -1 "not known" value
    // through a round trip.
    HELPER.putInt(state, "mOrderAmount", target.mOrderAmount);
    HELPER.putInt(state, "mPayPlat", target.mPayPlat);
    HELPER.putString(state, "mPortraitAccept", target.mPortraitAccept);
    HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret);
    HELPER.putString(state, "mQryISimNo", target.mQryISimNo);
    HELPER.putString(state, "mQrySimNo", target.mQrySimNo);
    HELPER.putString(state, "mQrySimNo7", target.mQrySimNo7);
    // The verified card is stored as a Parcelable, so IdentityCard must implement Parcelable for
    // this call to compile.
    HELPER.putParcelable(state, "mRealname", target.mRealname);
    HELPER.putString(state, "mSceneId", target.mSceneId);
    HELPER.putInt(state, "mSelectXybIndex", target.mSelectXybIndex);
    HELPER.putString(state, "mSelectedMarketCodes", target.mSelectedMarketCodes);
    HELPER.putString(state, "mSelectedSubPrcids", target.mSelectedSubPrcids);
    HELPER.putString(state, "mSignAccept", target.mSignAccept);
    HELPER.putString(state, "mUseSmallPerString", target.mUseSmallPerString);
    HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode);
    HELPER.putString(state, "mVideoAccept", target.mVideoAccept);
    HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification);
    HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification);
    HELPER.putString(state, "moduleName", target.moduleName);
    HELPER.putBoolean(state, "simEnd7Checked", target.simEnd7Checked);
  }

  @Override
  public void restore(T target, Bundle state) {
    // restore assigns every field unconditionally and overwrites whatever the target held before,
    // including the mode flag that onCreate reads from the arguments.
    target.dumpModule = HELPER.getBoolean(state, "dumpModule");
    target.is1895a = HELPER.getBoolean(state, "is1895a");
    target.is1895c = HELPER.getBoolean(state, "is1895c");
    target.is4584f = HELPER.getBoolean(state, "is4584f");
    target.isA882 = HELPER.getBoolean(state, "isA882");
    target.isOwnChannels = HELPER.getBoolean(state, "isOwnChannels");
    target.isUSim = HELPER.getString(state, "isUSim");
    target.mEleToken = HELPER.getString(state, "mEleToken");
    target.mGroupId = HELPER.getString(state, "mGroupId");
    target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
    target.mInputPhone = HELPER.getString(state, "mInputPhone");
    target.mMainPrcid = HELPER.getString(state, "mMainPrcid");
    target.mOrderAmount = HELPER.getInt(state, "mOrderAmount");
    target.mPayPlat = HELPER.getInt(state, "mPayPlat");
    target.mPortraitAccept = HELPER.getString(state, "mPortraitAccept");
    target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
    target.mQryISimNo = HELPER.getString(state, "mQryISimNo");
    target.mQrySimNo = HELPER.getString(state, "mQrySimNo");
    target.mQrySimNo7 = HELPER.getString(state, "mQrySimNo7");
    // The helper returns a generic Parcelable, so the value is cast back to the card type that
    // save stored under this key.
    target.mRealname = (IdentityCard) HELPER.getParcelable(state, "mRealname");
    target.mSceneId = HELPER.getString(state, "mSceneId");
    target.mSelectXybIndex = HELPER.getInt(state, "mSelectXybIndex");
    target.mSelectedMarketCodes = HELPER.getString(state, "mSelectedMarketCodes");
    target.mSelectedSubPrcids = HELPER.getString(state, "mSelectedSubPrcids");
    target.mSignAccept = HELPER.getString(state, "mSignAccept");
    target.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
    target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
    target.mVideoAccept = HELPER.getString(state, "mVideoAccept");
    target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
    target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
    target.moduleName = HELPER.getString(state, "moduleName");
    // Restoring this flag lets a recreated screen keep treating the SIM digits as already checked.
    target.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");
  }
}
