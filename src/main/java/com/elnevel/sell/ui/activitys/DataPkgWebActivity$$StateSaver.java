/*
 * Saves and restores three string fields of DataPkgWebActivity in a Bundle by key, through an
 * InjectionHelper built over an empty bundler map. save writes locationRequestCode, mWebUrl and
 * versionName, and restore reads the same three keys back, so the key strings in both methods must
 * stay identical.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DataPkgWebActivity$$StateSaver<T extends DataPkgWebActivity>  extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.activitys.DataPkgWebActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T injectionTarget, Bundle state) {
    HELPER.putString(state, "locationRequestCode", injectionTarget.locationRequestCode);
    HELPER.putString(state, "mWebUrl", injectionTarget.mWebUrl);
    HELPER.putString(state, "versionName", injectionTarget.versionName);
  }

  /**
   * mPageUrl is not among the restored fields, so after a restore it is set again only when the
   * next page starts loading.
   */
  @Override
  public void restore(T injectionTarget, Bundle state) {
    injectionTarget.locationRequestCode = HELPER.getString(state, "locationRequestCode");
    injectionTarget.mWebUrl = HELPER.getString(state, "mWebUrl");
    injectionTarget.versionName = HELPER.getString(state, "versionName");
  }
}
