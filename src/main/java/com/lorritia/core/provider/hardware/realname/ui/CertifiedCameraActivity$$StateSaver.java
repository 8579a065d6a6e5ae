/*
 * Copies six fields of CertifiedCameraActivity into a Bundle and back, so those values survive the
 * activity being recreated. save and restore must use the same string key and matching typed put
 * and get calls for each field; for example, the long written under "mDurationPropsBeginTime" is
 * read back only through getLong with that exact key.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class CertifiedCameraActivity$$StateSaver<T extends CertifiedCameraActivity> extends Injector.Object<T> {
  /**
   * This map is left empty and handed to the helper, so no custom Bundler is registered and every
   * field goes through the helper's typed put and get methods.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.CertifiedCameraActivity$$StateSaver", CertifiedCameraActivity$$StateSaver.BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mBusinessCodeString", target.mBusinessCodeString);
    HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
    HELPER.putString(state, "mRegNumber", target.mRegNumber);
    HELPER.putString(state, "mUseSmallPerJson", target.mUseSmallPerJson);
    HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
    HELPER.putFloat(state, "mZoomValue", target.mZoomValue);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mBusinessCodeString = HELPER.getString(state, "mBusinessCodeString");
    target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mUseSmallPerJson = HELPER.getString(state, "mUseSmallPerJson");
    // getParcelable hands back a general Parcelable, so this cast relies on save having stored a
    // VerifiedExtra under the same key.
    target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    target.mZoomValue = HELPER.getFloat(state, "mZoomValue");
  }
}
