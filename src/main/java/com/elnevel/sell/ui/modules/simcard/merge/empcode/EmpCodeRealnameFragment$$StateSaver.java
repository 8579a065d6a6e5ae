/*
 * Saves and restores the fragment's identity number as a string and its selected EmpCodeItem as a
 * Parcelable, each under a key equal to its field name. Restore casts the stored Parcelable back
 * to EmpCodeItem, so whatever is kept under "mSelectItem" must be of that type.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.EmpCodeItem;

import java.util.HashMap;

public class EmpCodeRealnameFragment$$StateSaver<T extends EmpCodeRealnameFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>>
      BUNDLERS
      =
      new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.empcode.EmpCodeRealnameFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mIdentificationNumber", target.mIdentificationNumber);
    HELPER.putParcelable(state, "mSelectItem", target.mSelectItem);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mIdentificationNumber = HELPER.getString(state, "mIdentificationNumber");
    target.mSelectItem = (EmpCodeItem) HELPER.getParcelable(state, "mSelectItem");
  }
}
