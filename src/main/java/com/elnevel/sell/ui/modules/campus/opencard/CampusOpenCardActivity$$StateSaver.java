/*
 * Saves the activity's seven @State fields (six boolean flags and the registered phone number)
 * into a Bundle under keys equal to the field names, and restore reads them back the same way.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CampusOpenCardActivity$$StateSaver<T extends CampusOpenCardActivity> extends Injector.Object<T> {

  /**
   * This map is never filled here. Every field is a boolean or a String, so each one goes through
   * the helper's typed put and get methods.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER =
          new InjectionHelper("com.elnevel.sell.ui.modules.campus.opencard.CampusOpenCardActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(final T target, Bundle state) {
    HELPER.putBoolean(state, "alreadyBooked", target.alreadyBooked);
    HELPER.putBoolean(state, "is1895a", target.is1895a);
    HELPER.putBoolean(state, "is1895c", target.is1895c);
    HELPER.putBoolean(state, "is4584f", target.is4584f);
    HELPER.putBoolean(state, "isA882", target.isA882);
    HELPER.putBoolean(state, "isOwnChannels", target.isOwnChannels);
    HELPER.putString(state, "mRegPhone", target.mRegPhone);
  }

  /**
   * Each key must match its counterpart in save exactly. A key renamed on one side only would make
   * restore read an entry that save never wrote.
   */
  @Override
  public void restore(final T target, Bundle state) {
    target.alreadyBooked = HELPER.getBoolean(state, "alreadyBooked");
    target.is1895a = HELPER.getBoolean(state, "is1895a");
    target.is1895c = HELPER.getBoolean(state, "is1895c");
    target.is4584f = HELPER.getBoolean(state, "is4584f");
    target.isA882 = HELPER.getBoolean(state, "isA882");
    target.isOwnChannels = HELPER.getBoolean(state, "isOwnChannels");
    target.mRegPhone = HELPER.getString(state, "mRegPhone");
  }
}
