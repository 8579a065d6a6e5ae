/*
 * Copies the state of a CoreSimActivity, or any subclass, into an Android Bundle and back, with
 * one key per field spelled exactly like the field it carries. save writes thirteen values: ints
 * with putInt, Strings with putString, and the three model objects as Parcelables. restore reads
 * the same keys and assigns them straight onto the target's package-private fields, casting each
 * Parcelable back to its model type. The two methods must stay paired, because a key written by
 * one and not read by the other is lost across recreation.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.TariffItem;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class CoreSimActivity$$StateSaver<T extends CoreSimActivity> extends Injector.Object<T> {
  /**
   * Static and shared by every instance; every put and get below goes through it.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.pay.CoreSimActivity$$StateSaver", CoreSimActivity$$StateSaver.BUNDLERS);

  @Override
  public void save(final T target, final Bundle state) {
    // Each key must match the key used in restore; renaming a field means changing both spots the
    // same way.
    HELPER.putInt(state, "mChooseFreeCut", target.mChooseFreeCut);
    HELPER.putParcelable(state, "mChoosePkg", target.mChoosePkg);
    HELPER.putString(state, "mDraftBoxId", target.mDraftBoxId);
    HELPER.putString(state, "mOrderAmount", target.mOrderAmount);
    HELPER.putInt(state, "mPaymentId", target.mPaymentId);
    HELPER.putString(state, "mRegNumber", target.mRegNumber);
    HELPER.putParcelable(state, "mResult", target.mResult);
    HELPER.putString(state, "mSimCardNo", target.mSimCardNo);
    HELPER.putString(state, "mSimFee", target.mSimFee);
    HELPER.putString(state, "mSubmitOrderType", target.mSubmitOrderType);
    HELPER.putInt(state, "mUseBusinessType", target.mUseBusinessType);
    HELPER.putInt(state, "mUseSelectMode", target.mUseSelectMode);
    HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
  }

  @Override
  public void restore(final T target, final Bundle state) {
    target.mChooseFreeCut = HELPER.getInt(state, "mChooseFreeCut");
    target.mChoosePkg = (TariffItem) HELPER.getParcelable(state, "mChoosePkg");
    target.mDraftBoxId = HELPER.getString(state, "mDraftBoxId");
    target.mOrderAmount = HELPER.getString(state, "mOrderAmount");
    target.mPaymentId = HELPER.getInt(state, "mPaymentId");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mResult = (IdentityCard) HELPER.getParcelable(state, "mResult");
    target.mSimCardNo = HELPER.getString(state, "mSimCardNo");
    target.mSimFee = HELPER.getString(state, "mSimFee");
    target.mSubmitOrderType = HELPER.getString(state, "mSubmitOrderType");
    target.mUseBusinessType = HELPER.getInt(state, "mUseBusinessType");
    target.mUseSelectMode = HELPER.getInt(state, "mUseSelectMode");
    target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
  }

  /**
   * Nothing in this class adds entries, so no field here uses a custom Bundler.
   */
  private static final HashMap<String,Bundler<?>> BUNDLERS = new HashMap<>();
}
