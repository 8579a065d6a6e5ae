/*
 * Copies the activity's mTabSelectedPosition into a Bundle under the key "mTabSelectedPosition" in
 * save and reads it back from that key in restore, so the chosen open-card tab is kept when the
 * activity is recreated.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OpenCardActivity$$StateSaver<T extends OpenCardActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elnevel.sell.ui.modules.opencard.OpenCardActivity$$StateSaver", BUNDLERS);

  /**
   * The key here must match the key read in restore.
   */
  public void save(T activity, Bundle bundle) {
    HELPER.putInt(bundle, "mTabSelectedPosition", activity.mTabSelectedPosition);
  }

  public void restore(T activity, Bundle bundle) {
    activity.mTabSelectedPosition = HELPER.getInt(bundle, "mTabSelectedPosition");
  }
}
