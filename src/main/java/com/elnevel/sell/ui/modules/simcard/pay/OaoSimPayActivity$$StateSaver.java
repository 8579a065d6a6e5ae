/*
 * Saves and restores the two String fields declared by OaoSimPayActivity itself, the OAO activity
 * code and the expected identity number, under keys matching the field names. The inherited
 * CoreSimActivity fields are written by CoreSimActivity$$StateSaver, and save and restore here
 * must keep the same keys.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OaoSimPayActivity$$StateSaver<T extends OaoSimPayActivity> extends Injector.Object<T> {
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.pay.OaoSimPayActivity$$StateSaver", OaoSimPayActivity$$StateSaver.BUNDLERS);

  @Override
  public void save(final T target, final Bundle state) {
    HELPER.putString(state, "mOaoActivitysCode", target.mOaoActivitysCode);
    HELPER.putString(state, "mVerIdentificationNumber", target.mVerIdentificationNumber);
  }

  @Override
  public void restore(final T target, final Bundle state) {
    target.mOaoActivitysCode = HELPER.getString(state, "mOaoActivitysCode");
    target.mVerIdentificationNumber = HELPER.getString(state, "mVerIdentificationNumber");
  }

  private static final HashMap<String,Bundler<?>> BUNDLERS = new HashMap<>();
}
