/*
 * Saves the fragment's loadData flag and mPageCount page number into a Bundle under keys matching
 * the field names, and reads them back on restore. The helper is built with an empty bundler map,
 * so only the plain boolean and int putters are used.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode.create;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ApplicationRecordsFragment$$StateSaver<T extends ApplicationRecordsFragment> extends Injector.Object<T>
{
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.empcode.create.ApplicationRecordsFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state)
  {
    HELPER.putBoolean(state, "loadData", target.loadData);
    HELPER.putInt(state, "mPageCount", target.mPageCount);
  }

  @Override
  public void restore(T target, Bundle state)
  {
    // restore writes straight into the fragment's package-private fields, so those fields must
    // stay visible to this package.
    target.loadData = HELPER.getBoolean(state, "loadData");
    target.mPageCount = HELPER.getInt(state, "mPageCount");
  }
}
