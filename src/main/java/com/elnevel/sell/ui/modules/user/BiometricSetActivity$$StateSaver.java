/*
 * Copies BiometricSetActivity's mUuId into a saved-state Bundle under the key "mUuId" and reads it
 * back on restore. It works through an InjectionHelper built with this class's name and an empty
 * bundler map.
 */
package com.elnevel.sell.ui.modules.user;

import android.os.Bundle;

import com.evernote.android.state.Bundler;

import java.util.HashMap;

public class BiometricSetActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.user.BiometricSetActivity> extends com.evernote.android.state.Injector.Object<T> {
  private static final java.util.HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.elnevel.sell.ui.modules.user.BiometricSetActivity$$StateSaver", BUNDLERS);

  public BiometricSetActivity$$StateSaver() {
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mUuId", target.mUuId);
  }

  @Override
  public void restore(T target, Bundle state) {
    // Restore writes the stored string back into the activity's field. The key must match the one
    // used in save.
    target.mUuId = (java.lang.String) HELPER.getString(state, "mUuId");
  }
}
