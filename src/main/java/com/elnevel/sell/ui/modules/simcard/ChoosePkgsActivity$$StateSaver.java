/*
 * Saves mPkgsExtra of a ChoosePkgsActivity into a Bundle as a Parcelable under the key
 * "mPkgsExtra" and restores it from the same key, so save and restore must keep matching keys.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.TariffExtra;

import java.util.HashMap;

public class ChoosePkgsActivity$$StateSaver<T extends ChoosePkgsActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity$$StateSaver", BUNDLERS);

  @CallSuper
  @Override
  public void save(T target, Bundle state) {
    HELPER.putParcelable(state, "mPkgsExtra", target.mPkgsExtra);
  }

  @CallSuper
  @Override
  public void restore(T target, Bundle state) {
    // The value is cast back to TariffExtra, so whatever is stored under this key must be of that
    // type.
    target.mPkgsExtra = (TariffExtra) HELPER.getParcelable(state, "mPkgsExtra");
  }
}
