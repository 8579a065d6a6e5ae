/*
 * Saves and restores four fields of MultipleElectronicSignActivity in a Bundle, using each field's
 * name as its key and a shared InjectionHelper. save writes two strings and two parcelables.
 * restore reads the same keys back and casts the parcelables, so the key strings in both methods
 * must match exactly.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Injector;

public class MultipleElectronicSignActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.ui.MultipleElectronicSignActivity> extends Injector.Object<T>
{
  /**
   * Passed to the helper; nothing in this class adds an entry.
   */
  private static final java.util.HashMap<java.lang.String, com.evernote.android.state.Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.MultipleElectronicSignActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mEleToken", target.mEleToken);
    HELPER.putString(state, "mElectronicBillUrl", target.mElectronicBillUrl);
    HELPER.putParcelable(state, "mRealname", target.mRealname);
    HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.mEleToken = HELPER.getString(state, "mEleToken");
    target.mElectronicBillUrl = HELPER.getString(state, "mElectronicBillUrl");
    // This cast works only if save stored an IdentityCard under this key; any other Parcelable
    // type here would throw ClassCastException.
    target.mRealname = (com.obmemex.model.IdentityCard) HELPER.getParcelable(state, "mRealname");
    target.mVerifiedExtra = (com.obmemex.model.VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
  }
}
