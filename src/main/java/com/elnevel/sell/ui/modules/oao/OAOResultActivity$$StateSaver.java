/*
 * Writes OAOResultActivity's mOaoOrderId into a Bundle under the key "mOaoOrderId" and reads it
 * back on restore. The phone number read in onCreate is a local variable, so it is not saved.
 */
package com.elnevel.sell.ui.modules.oao;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OAOResultActivity$$StateSaver<T extends OAOResultActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.oao.OAOResultActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mOaoOrderId", target.mOaoOrderId);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mOaoOrderId = HELPER.getString(state, "mOaoOrderId");
  }
}
