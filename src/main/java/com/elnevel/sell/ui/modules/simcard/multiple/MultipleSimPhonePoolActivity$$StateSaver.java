/*
 * Copies the activity's @State fields into a Bundle and back so paging, search text, the chosen
 * number, the card limit and the tariff extra survive recreation. Both methods use the same
 * literal keys, each equal to a field name, and share one InjectionHelper. A key renamed in only
 * one method would leave that field unrestored.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

public class MultipleSimPhonePoolActivity$$StateSaver<T extends MultipleSimPhonePoolActivity> extends Injector.Object<T> {
  /**
   * Custom bundlers keyed by name; none are added here, so every field goes through the helper's
   * typed put and get calls.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper(MultipleSimPhonePoolActivity$$StateSaver.class.getName(), BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mModuleName", target.mModuleName);
    HELPER.putInt(state, "mMultipleMaxCard", target.mMultipleMaxCard);
    HELPER.putInt(state, "mPageCount", target.mPageCount);
    HELPER.putInt(state, "mPageSize", target.mPageSize);
    HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
    HELPER.putString(state, "mQueryString", target.mQueryString);
    HELPER.putString(state, "mSelectPhone", target.mSelectPhone);
    HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mModuleName = HELPER.getString(state, "mModuleName");
    target.mMultipleMaxCard = HELPER.getInt(state, "mMultipleMaxCard");
    target.mPageCount = HELPER.getInt(state, "mPageCount");
    target.mPageSize = HELPER.getInt(state, "mPageSize");
    // The parcelable comes back untyped, so it is cast; save stored a TariffExtra under this same
    // key.
    target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");
    target.mQueryString = HELPER.getString(state, "mQueryString");
    target.mSelectPhone = HELPER.getString(state, "mSelectPhone");
    target.mVerIdentificationNumber = HELPER.getString(state, "mVerIdentificationNumber");
  }
}
