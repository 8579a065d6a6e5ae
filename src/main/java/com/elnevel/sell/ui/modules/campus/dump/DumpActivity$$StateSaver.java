/*
 * Saves four DumpActivity fields into a Bundle and restores them, using each field's name as its
 * key, so save and restore must keep matching keys and types. The fields are package-private, so
 * this class in the same package can read and write them directly.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DumpActivity$$StateSaver<T extends DumpActivity> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper(DumpActivity$$StateSaver.class.getName(), BUNDLERS);

  @Override
  public void save(final T target, Bundle state) {
    HELPER.putBoolean(state, "dumpModule", target.dumpModule);
    HELPER.putString(state, "mModuleGroupName", target.mModuleGroupName);
    HELPER.putString(state, "mModuleName", target.mModuleName);
    HELPER.putInt(state, "mTabSelectedPosition", target.mTabSelectedPosition);
  }

  @Override
  public void restore(final T target, Bundle state) {
    // Reads back exactly what save wrote; the restored tab position is the value the page-change
    // callback compares against.
    target.dumpModule = HELPER.getBoolean(state, "dumpModule");
    target.mModuleGroupName = HELPER.getString(state, "mModuleGroupName");
    target.mModuleName = HELPER.getString(state, "mModuleName");
    target.mTabSelectedPosition = HELPER.getInt(state, "mTabSelectedPosition");
  }
}
