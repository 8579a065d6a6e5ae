/*
 * Writes OAOActivity's mWebUrl into a Bundle under the key "mWebUrl" when state is saved, and
 * reads it back when state is restored. The web URL therefore survives activity recreation.
 */
package com.elnevel.sell.ui.modules.oao;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OAOActivity$$StateSaver<T extends OAOActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.oao.OAOActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mWebUrl", target.mWebUrl);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mWebUrl = HELPER.getString(state, "mWebUrl");
  }
}
