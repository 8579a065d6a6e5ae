/*
 * Copies the replace-card activity's @State fields into a Bundle and reads them back, so the
 * flow's progress survives activity recreation. save writes each field under a key equal to its
 * field name, and restore reads the same keys back into the same fields. The two key lists must
 * stay in step with each other and with the @State fields of ReplaceCardActivity. Each field goes
 * through the typed helper call that matches its Java type: boolean, String, double or Parcelable.
 */
package com.elnevel.sell.ui.modules.changecard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ReplaceCardActivity$$StateSaver<T extends ReplaceCardActivity> extends Injector.Object<T> {
  /**
   * Map of custom bundlers handed to the helper; nothing is put into it here, so every field below
   * uses a built-in typed put or get.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * One static helper is shared by all instances; the key strings passed to it are the only link
   * between a saved value and its field.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.changecard.ReplaceCardActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(final T target, final Bundle state) {
    HELPER.putBoolean(state, "isSelectedCallRecords", target.isSelectedCallRecords);
    HELPER.putString(state, "mCallRecord1", target.mCallRecord1);
    HELPER.putString(state, "mCallRecord2", target.mCallRecord2);
    HELPER.putString(state, "mCallRecord3", target.mCallRecord3);
    HELPER.putString(state, "mCardWriter", target.mCardWriter);
    HELPER.putString(state, "mEleToken", target.mEleToken);
    HELPER.putString(state, "mOldSimCardNo", target.mOldSimCardNo);
    HELPER.putString(state, "mPayPlat", target.mPayPlat);
    HELPER.putString(state, "mProdPrcId", target.mProdPrcId);
    HELPER.putString(state, "mProdPrcName", target.mProdPrcName);
    HELPER.putParcelable(state, "mRealname", target.mRealname);
    HELPER.putString(state, "mRegNumber", target.mRegNumber);
    HELPER.putString(state, "mSelectFreeId", target.mSelectFreeId);
    HELPER.putString(state, "mSelectFreeName", target.mSelectFreeName);
    HELPER.putString(state, "mSignAccept", target.mSignAccept);
    HELPER.putDouble(state, "mSimCardFee", target.mSimCardFee);
    HELPER.putString(state, "mSimCardIMSI", target.mSimCardIMSI);
    HELPER.putString(state, "mSimCardNo", target.mSimCardNo);
    HELPER.putString(state, "mSimCardType", target.mSimCardType);
    HELPER.putString(state, "mSimType", target.mSimType);
    HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
  }

  @Override
  public void restore(final T target, final Bundle state) {
    target.isSelectedCallRecords = HELPER.getBoolean(state, "isSelectedCallRecords");
    target.mCallRecord1 = HELPER.getString(state, "mCallRecord1");
    target.mCallRecord2 = HELPER.getString(state, "mCallRecord2");
    target.mCallRecord3 = HELPER.getString(state, "mCallRecord3");
    target.mCardWriter = HELPER.getString(state, "mCardWriter");
    target.mEleToken = HELPER.getString(state, "mEleToken");
    target.mOldSimCardNo = HELPER.getString(state, "mOldSimCardNo");
    target.mPayPlat = HELPER.getString(state, "mPayPlat");
    target.mProdPrcId = HELPER.getString(state, "mProdPrcId");
    target.mProdPrcName = HELPER.getString(state, "mProdPrcName");
    target.mRealname = HELPER.getParcelable(state, "mRealname");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mSelectFreeId = HELPER.getString(state, "mSelectFreeId");
    target.mSelectFreeName = HELPER.getString(state, "mSelectFreeName");
    target.mSignAccept = HELPER.getString(state, "mSignAccept");
    target.mSimCardFee = HELPER.getDouble(state, "mSimCardFee");
    target.mSimCardIMSI = HELPER.getString(state, "mSimCardIMSI");
    target.mSimCardNo = HELPER.getString(state, "mSimCardNo");
    target.mSimCardType = HELPER.getString(state, "mSimCardType");
    target.mSimType = HELPER.getString(state, "mSimType");
    target.mVerifiedExtra = HELPER.getParcelable(state, "mVerifiedExtra");
  }
}
