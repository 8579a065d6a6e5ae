/*
 * Writes the fragment's mModuleName into a state Bundle under the key "mModuleName" in save, and
 * assigns it back from the same key in restore. Both go through one shared InjectionHelper named
 * after this class, whose bundler map stays empty.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CreateEmpCodeFragment$$StateSaver<T extends CreateEmpCodeFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>>
      BUNDLERS
      =
      new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.empcode.CreateEmpCodeFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mModuleName", target.mModuleName);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mModuleName = HELPER.getString(state, "mModuleName");
  }
}
