/*
 * Copies the fragment's package-private order and verification fields into a Bundle and back,
 * using the Android-State library's Injector and InjectionHelper. Each field is stored under a key
 * equal to its own name, and save and restore must use the same key and the same typed accessor
 * for each field. The fragment's private members, such as the binding, the cached tip texts and
 * the JsonArray selections, are not copied, so after recreation those keep the values set by their
 * initializers.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;

import java.util.HashMap;

/**
 * Bound to any OpenCardFragment subtype, so restore and save can assign the fragment's
 * package-private fields directly, because this class is declared in the same package.
 */
public class OpenCardFragment$$StateSaver<T extends OpenCardFragment> extends Injector.Object<T> {
   /**
    * Passed to InjectionHelper for custom bundlers. Nothing is ever added to it here, so every
    * field goes through the helper's built-in String, int, boolean and Parcelable accessors.
    */
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
   private static final InjectionHelper HELPER;

   static {
      // Built once per class load with this class's name and the shared bundler map. All reads and
      // writes below go through this single helper.
      HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.dump.OpenCardFragment$$StateSaver", BUNDLERS);
   }

   /**
    * Writes each saved value back onto the target, one assignment per field and key. A key added
    * in save without a matching line here would be written but never restored.
    */
   public void restore(T inTarget, Bundle state) {
      inTarget.dumpModule = HELPER.getBoolean(state, "dumpModule");
      inTarget.isUSim = HELPER.getString(state, "isUSim");
      inTarget.mEleToken = HELPER.getString(state, "mEleToken");
      inTarget.mGroupId = HELPER.getString(state, "mGroupId");
      inTarget.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
      inTarget.mInputPhone = HELPER.getString(state, "mInputPhone");
      inTarget.mMainPrcid = HELPER.getString(state, "mMainPrcid");
      inTarget.mOrderAmount = HELPER.getInt(state, "mOrderAmount");
      inTarget.mPayPlat = HELPER.getInt(state, "mPayPlat");
      inTarget.mPortraitAccept = HELPER.getString(state, "mPortraitAccept");
      inTarget.mQryISimNo = HELPER.getString(state, "mQryISimNo");
      inTarget.mQrySimNo = HELPER.getString(state, "mQrySimNo");
      inTarget.mQrySimNo7 = HELPER.getString(state, "mQrySimNo7");
      // The Bundle only yields a Parcelable, so the cast back to IdentityCard depends on save
      // having stored mRealname under this key.
      inTarget.mRealname = (IdentityCard)HELPER.getParcelable(state, "mRealname");
      inTarget.mSceneId = HELPER.getString(state, "mSceneId");
      inTarget.mSecret = HELPER.getString(state, "mSecret");
      inTarget.mSelectXybIndex = HELPER.getInt(state, "mSelectXybIndex");
      inTarget.mSelectedMarketCodes = HELPER.getString(state, "mSelectedMarketCodes");
      inTarget.mSelectedSubPrcids = HELPER.getString(state, "mSelectedSubPrcids");
      inTarget.mSignAccept = HELPER.getString(state, "mSignAccept");
      inTarget.mUseSmallPerString = HELPER.getString(state, "mUseSmallPerString");
      inTarget.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
      inTarget.mVideoAccept = HELPER.getString(state, "mVideoAccept");
      inTarget.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
      inTarget.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
      inTarget.moduleName = HELPER.getString(state, "moduleName");
      inTarget.simEnd7Checked = HELPER.getBoolean(state, "simEnd7Checked");
   }

   /**
    * Mirrors restore key by key. mRealname is stored as a Parcelable, while the remaining fields
    * use their primitive or String accessor.
    */
   public void save(T inTarget, Bundle state) {
      HELPER.putBoolean(state, "dumpModule", inTarget.dumpModule);
      HELPER.putString(state, "isUSim", inTarget.isUSim);
      HELPER.putString(state, "mEleToken", inTarget.mEleToken);
      HELPER.putString(state, "mGroupId", inTarget.mGroupId);
      HELPER.putString(state, "mHighRiskFlag", inTarget.mHighRiskFlag);
      HELPER.putString(state, "mInputPhone", inTarget.mInputPhone);
      HELPER.putString(state, "mMainPrcid", inTarget.mMainPrcid);
      HELPER.putInt(state, "mOrderAmount", inTarget.mOrderAmount);
      HELPER.putInt(state, "mPayPlat", inTarget.mPayPlat);
      HELPER.putString(state, "mPortraitAccept", inTarget.mPortraitAccept);
      HELPER.putString(state, "mQryISimNo", inTarget.mQryISimNo);
      HELPER.putString(state, "mQrySimNo", inTarget.mQrySimNo);
      HELPER.putString(state, "mQrySimNo7", inTarget.mQrySimNo7);
      HELPER.putParcelable(state, "mRealname", inTarget.mRealname);
      HELPER.putString(state, "mSceneId", inTarget.mSceneId);
      HELPER.putString(state, "mSecret", inTarget.mSecret);
      HELPER.putInt(state, "mSelectXybIndex", inTarget.mSelectXybIndex);
      HELPER.putString(state, "mSelectedMarketCodes", inTarget.mSelectedMarketCodes);
      HELPER.putString(state, "mSelectedSubPrcids", inTarget.mSelectedSubPrcids);
      HELPER.putString(state, "mSignAccept", inTarget.mSignAccept);
      HELPER.putString(state, "mUseSmallPerString", inTarget.mUseSmallPerString);
      HELPER.putString(state, "mVerificationVideoMode", inTarget.mVerificationVideoMode);
      HELPER.putString(state, "mVideoAccept", inTarget.mVideoAccept);
      HELPER.putString(state, "mVideoPortraitVerification", inTarget.mVideoPortraitVerification);
      HELPER.putString(state, "mVideoVoiceVerification", inTarget.mVideoVoiceVerification);
      HELPER.putString(state, "moduleName", inTarget.moduleName);
      HELPER.putBoolean(state, "simEnd7Checked", inTarget.simEnd7Checked);
   }
}
