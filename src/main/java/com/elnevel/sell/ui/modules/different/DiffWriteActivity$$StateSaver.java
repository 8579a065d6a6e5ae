/*
 * Copies each @State field of DiffWriteActivity into a Bundle and back, through the state
 * library's InjectionHelper. Each field is stored under a key equal to its own name. save and
 * restore use the same set of keys, so a field written by one is read back by the other after the
 * activity is recreated.
 */
package com.elnevel.sell.ui.modules.different;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DiffWriteActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.different.DiffWriteActivity> extends Injector.Object<T> {
  /**
   * No custom bundlers are ever added to this map, so every field goes through the helper's typed
   * put and get methods for primitives, strings and Parcelables.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * The helper is keyed by this class's name and shares the BUNDLERS map, so one helper instance
   * serves every save and restore call.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.different.DiffWriteActivity$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.hasNumberPreemption = HELPER.getBoolean(state, "hasNumberPreemption");
    target.mBusinessCode = HELPER.getString(state, "mBusinessCode");
    target.mBusinessName = HELPER.getString(state, "mBusinessName");
    target.mCmccParam = (com.lorritia.core.data.dao.User.CmccParam)HELPER.getParcelable(state, "mCmccParam");
    target.mDeviceBleMac = HELPER.getString(state, "mDeviceBleMac");
    target.mHighRiskFlag = HELPER.getString(state, "mHighRiskFlag");
    target.mOrderAmount = HELPER.getString(state, "mOrderAmount");
    target.mOrderNo = HELPER.getString(state, "mOrderNo");
    target.mPayJsonStr = HELPER.getString(state, "mPayJsonStr");
    target.mPaymentId = HELPER.getInt(state, "mPaymentId");
    target.mPortraitSecret = HELPER.getString(state, "mPortraitSecret");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mResult = (com.lorritia.core.data.dao.Realname)HELPER.getParcelable(state, "mResult");
    target.mSimCardNo = HELPER.getString(state, "mSimCardNo");
    target.mSimFee = HELPER.getString(state, "mSimFee");
    target.mUser = (com.lorritia.core.data.dao.User)HELPER.getParcelable(state, "mUser");
    target.mVerificationVideoMode = HELPER.getString(state, "mVerificationVideoMode");
    target.mVideoPortraitVerification = HELPER.getString(state, "mVideoPortraitVerification");
    target.mVideoVoiceVerification = HELPER.getString(state, "mVideoVoiceVerification");
    target.simActionProgress = HELPER.getBoolean(state, "simActionProgress");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "hasNumberPreemption", target.hasNumberPreemption );
    HELPER.putString(state, "mBusinessCode", target.mBusinessCode );
    HELPER.putString(state, "mBusinessName", target.mBusinessName );
    HELPER.putParcelable(state, "mCmccParam", target.mCmccParam );
    HELPER.putString(state, "mDeviceBleMac", target.mDeviceBleMac );
    HELPER.putString(state, "mHighRiskFlag", target.mHighRiskFlag );
    HELPER.putString(state, "mOrderAmount", target.mOrderAmount );
    HELPER.putString(state, "mOrderNo", target.mOrderNo );
    HELPER.putString(state, "mPayJsonStr", target.mPayJsonStr );
    HELPER.putInt(state, "mPaymentId", target.mPaymentId );
    HELPER.putString(state, "mPortraitSecret", target.mPortraitSecret );
    HELPER.putString(state, "mRegNumber", target.mRegNumber );
    HELPER.putParcelable(state, "mResult", target.mResult );
    HELPER.putString(state, "mSimCardNo", target.mSimCardNo );
    HELPER.putString(state, "mSimFee", target.mSimFee );
    HELPER.putParcelable(state, "mUser", target.mUser );
    HELPER.putString(state, "mVerificationVideoMode", target.mVerificationVideoMode );
    HELPER.putString(state, "mVideoPortraitVerification", target.mVideoPortraitVerification );
    HELPER.putString(state, "mVideoVoiceVerification", target.mVideoVoiceVerification );
    HELPER.putBoolean(state, "simActionProgress", target.simActionProgress );
  }
}
