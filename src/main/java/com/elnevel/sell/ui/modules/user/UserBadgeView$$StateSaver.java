/*
 * Saves UserBadgeView's mBaseUrl by wrapping the view's parent state in a Bundle with
 * HELPER.putParent and adding the string under "mBaseUrl". Restore does the reverse: it casts the
 * incoming state to Bundle, reads mBaseUrl back, and returns the unwrapped parent state for the
 * superclass.
 */
package com.elnevel.sell.ui.modules.user;

import android.os.Bundle;

import com.evernote.android.state.Bundler;

import java.util.HashMap;

public class UserBadgeView$$StateSaver<T extends com.elnevel.sell.ui.modules.user.UserBadgeView> extends com.evernote.android.state.Injector.View<T> {
  private static final java.util.HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.elnevel.sell.ui.modules.user.UserBadgeView$$StateSaver", BUNDLERS);

  public UserBadgeView$$StateSaver() {
  }

  @Override
  public android.os.Parcelable save(T target, android.os.Parcelable state) {
    Bundle bundle = HELPER.putParent(state);
    HELPER.putString(bundle, "mBaseUrl", target.mBaseUrl);
    return bundle;
  }

  @Override
  public android.os.Parcelable restore(T target, android.os.Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.mBaseUrl = (java.lang.String) HELPER.getString(bundle, "mBaseUrl");
    return HELPER.getParent(bundle);
  }
}
