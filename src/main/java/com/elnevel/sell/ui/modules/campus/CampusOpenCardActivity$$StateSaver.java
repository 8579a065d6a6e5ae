/*
 * Copies the activity's @State fields into a Bundle and back by field name: save writes eight
 * booleans and two strings under keys equal to the field names, and restore reads the same keys
 * into the same fields. The keys are the only link between the two methods, so a renamed or added
 * field has to change both lists together.
 */
package com.elnevel.sell.ui.modules.campus;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CampusOpenCardActivity$$StateSaver<T extends CampusOpenCardActivity> extends Injector.Object<T> {
  /**
   * Map of custom bundlers handed to the helper; nothing here adds one, because every saved field
   * is a boolean or String that the helper's own put and get methods handle.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.campus.CampusOpenCardActivity$$StateSaver", BUNDLERS);


  @Override
  public void save(T target, Bundle outState) {
    HELPER.putBoolean(outState, "alreadyBooked", target.alreadyBooked);
    HELPER.putBoolean(outState, "is1895a", target.is1895a);
    HELPER.putBoolean(outState, "is1895c", target.is1895c);
    HELPER.putBoolean(outState, "is4584f", target.is4584f);
    HELPER.putBoolean(outState, "isA882", target.isA882);
    HELPER.putBoolean(outState, "isCheckBusiness", target.isCheckBusiness);
    HELPER.putBoolean(outState, "isInterruptHandling", target.isInterruptHandling);
    HELPER.putBoolean(outState, "isOwnChannels", target.isOwnChannels);
    HELPER.putString(outState, "mIdBlackMessage", target.mIdBlackMessage);
    HELPER.putString(outState, "mRegNumber", target.mRegNumber);
  }

  @Override
  public void restore(T target, Bundle savedState) {
    // Order does not matter here because each key is read on its own; the activity's fields must
    // stay boolean and String to match these getters.
    target.alreadyBooked = HELPER.getBoolean(savedState, "alreadyBooked");
    target.is1895a = HELPER.getBoolean(savedState, "is1895a");
    target.is1895c = HELPER.getBoolean(savedState, "is1895c");
    target.is4584f = HELPER.getBoolean(savedState, "is4584f");
    target.isA882 = HELPER.getBoolean(savedState, "isA882");
    target.isCheckBusiness = HELPER.getBoolean(savedState, "isCheckBusiness");
    target.isInterruptHandling = HELPER.getBoolean(savedState, "isInterruptHandling");
    target.isOwnChannels = HELPER.getBoolean(savedState, "isOwnChannels");
    target.mIdBlackMessage = HELPER.getString(savedState, "mIdBlackMessage");
    target.mRegNumber = HELPER.getString(savedState, "mRegNumber");
  }
}
