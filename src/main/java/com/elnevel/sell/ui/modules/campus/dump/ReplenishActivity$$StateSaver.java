/*
 * Copies ReplenishActivity's mPageCount into a Bundle on save and back onto the activity on
 * restore. Both steps go through one shared InjectionHelper and use the field name as the key, so
 * the current page number survives a recreation of the activity.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ReplenishActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.campus.dump.ReplenishActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.dump.ReplenishActivity$$StateSaver", BUNDLERS);

  public void save(T object, Bundle outState) {
    HELPER.putInt(outState, "mPageCount", object.mPageCount);
  }

  public void restore(T object, Bundle inState) {
    // Reads the same key that save writes; renaming either string alone breaks the round trip.
    object.mPageCount = HELPER.getInt(inState, "mPageCount");
  }
}
