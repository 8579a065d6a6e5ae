/*
 * Copies StoreYouthOpenCardFragment's @State fields into a Bundle on save and back onto the
 * fragment on restore. Each field is stored under a key equal to its field name. Both methods go
 * through one static InjectionHelper, and they must use the same key for each field, so a new
 * @State field needs a matching put and get here.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

@SuppressWarnings({ "NullableProblems", "SuspiciousNameCombination" })
public class StoreYouthOpenCardFragment$$StateSaver<T extends StoreYouthOpenCardFragment> extends Injector.Object<T> {
  // Custom bundlers by key. None are registered, so every field goes through the helper's typed
  // put and get calls.
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  // Created once for the class and shared by save and restore, together with the empty bundler
  // map.
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.opencard.store.StoreYouthOpenCardFragment$$StateSaver", BUNDLERS);

  // Writes seven flags, fourteen strings and one Parcelable. The verification result travels as a
  // Parcelable so that restore can rebuild the object.
  @Override
  public void save(T inst, Bundle state) {
    HELPER.putBoolean(state, "forceSelectActivity", inst.forceSelectActivity);
    HELPER.putBoolean(state, "is1895a", inst.is1895a);
    HELPER.putBoolean(state, "is1895c", inst.is1895c);
    HELPER.putBoolean(state, "is4584f", inst.is4584f);
    HELPER.putBoolean(state, "isA882", inst.isA882);
    HELPER.putBoolean(state, "isOwnChannels", inst.isOwnChannels);
    HELPER.putBoolean(state, "isSimNumberVerified", inst.isSimNumberVerified);
    HELPER.putString(state, "mBillCode", inst.mBillCode);
    HELPER.putString(state, "mBizpackId", inst.mBizpackId);
    HELPER.putString(state, "mBroadbandAddressId", inst.mBroadbandAddressId);
    HELPER.putString(state, "mBroadbandAddressName", inst.mBroadbandAddressName);
    HELPER.putString(state, "mDraftBoxId", inst.mDraftBoxId);
    HELPER.putString(state, "mDraftSimNo", inst.mDraftSimNo);
    HELPER.putString(state, "mElectronicSignMsg", inst.mElectronicSignMsg);
    HELPER.putString(state, "mInputPhone", inst.mInputPhone);
    HELPER.putString(state, "mModuleRemark", inst.mModuleRemark);
    HELPER.putString(state, "mPayBillId", inst.mPayBillId);
    HELPER.putString(state, "mQrySimNo", inst.mQrySimNo);
    HELPER.putString(state, "mSelectedFusionId", inst.mSelectedFusionId);
    HELPER.putString(state, "mSelectedFusionName", inst.mSelectedFusionName);
    HELPER.putParcelable(state, "mVerifiedExtra", inst.mVerifiedExtra);
    HELPER.putString(state, "moduleName", inst.moduleName);
  }

  // Assigns every listed field from the bundle, replacing whatever value the fragment held before
  // the call.
  @Override
  public void restore(T inst, Bundle state) {
    inst.forceSelectActivity = HELPER.getBoolean(state, "forceSelectActivity");
    inst.is1895a = HELPER.getBoolean(state, "is1895a");
    inst.is1895c = HELPER.getBoolean(state, "is1895c");
    inst.is4584f = HELPER.getBoolean(state, "is4584f");
    inst.isA882 = HELPER.getBoolean(state, "isA882");
    inst.isOwnChannels = HELPER.getBoolean(state, "isOwnChannels");
    inst.isSimNumberVerified = HELPER.getBoolean(state, "isSimNumberVerified");
    inst.mBillCode = HELPER.getString(state, "mBillCode");
    inst.mBizpackId = HELPER.getString(state, "mBizpackId");
    inst.mBroadbandAddressId = HELPER.getString(state, "mBroadbandAddressId");
    inst.mBroadbandAddressName = HELPER.getString(state, "mBroadbandAddressName");
    inst.mDraftBoxId = HELPER.getString(state, "mDraftBoxId");
    inst.mDraftSimNo = HELPER.getString(state, "mDraftSimNo");
    inst.mElectronicSignMsg = HELPER.getString(state, "mElectronicSignMsg");
    inst.mInputPhone = HELPER.getString(state, "mInputPhone");
    inst.mModuleRemark = HELPER.getString(state, "mModuleRemark");
    inst.mPayBillId = HELPER.getString(state, "mPayBillId");
    inst.mQrySimNo = HELPER.getString(state, "mQrySimNo");
    inst.mSelectedFusionId = HELPER.getString(state, "mSelectedFusionId");
    inst.mSelectedFusionName = HELPER.getString(state, "mSelectedFusionName");
    // The Parcelable comes back untyped and is cast to VerifiedExtra, matching the field it was
    // written from in save.
    inst.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    inst.moduleName = HELPER.getString(state, "moduleName");
  }
}
