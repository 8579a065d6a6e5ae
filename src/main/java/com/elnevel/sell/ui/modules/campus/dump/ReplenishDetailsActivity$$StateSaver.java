/*
 * Saves ReplenishDetailsActivity's phone number and identity number as strings in a Bundle and
 * writes them back onto the activity on restore. Each value is stored under its field name through
 * one shared InjectionHelper.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ReplenishDetailsActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.campus.dump.ReplenishDetailsActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.dump.ReplenishDetailsActivity$$StateSaver", BUNDLERS);

  public void save(T object, Bundle outState) {
    HELPER.putString(outState, "mRegPhone", object.mRegPhone);
    HELPER.putString(outState, "mVerIdentificationNumber", object.mVerIdentificationNumber);
  }

  public void restore(T object, Bundle inState) {
    // Restore reads the same two keys that save wrote; they must stay in step with the activity's
    // field names.
    object.mRegPhone = HELPER.getString(inState, "mRegPhone");
    object.mVerIdentificationNumber = HELPER.getString(inState, "mVerIdentificationNumber");
  }
}
