/*
 * Saves and restores the six @State fields of DiffElectronicSignActivity through one static
 * InjectionHelper. Those fields are the user, its CmccParam, the signing URL and token, the
 * Realname and the VerifiedExtra. Each field name serves as its Bundle key, so save and restore
 * must use the same keys with matching types.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class DiffElectronicSignActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.ui.DiffElectronicSignActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.DiffElectronicSignActivity$$StateSaver", BUNDLERS);

  /**
   * Four of the values are Parcelables and two are Strings. Restore reads them back with the
   * matching getters under identical keys.
   */
  public void save(T inst, Bundle state) {
    HELPER.putParcelable(state, "mCmccParam", inst.mCmccParam);
    HELPER.putString(state, "mEleToken", inst.mEleToken);
    HELPER.putString(state, "mElectronicBillUrl", inst.mElectronicBillUrl);
    HELPER.putParcelable(state, "mRealname", inst.mRealname);
    HELPER.putParcelable(state, "mUser", inst.mUser);
    HELPER.putParcelable(state, "mVerifiedExtra", inst.mVerifiedExtra);
  }

  public void restore(T inst, Bundle state) {
    inst.mCmccParam = HELPER.getParcelable(state, "mCmccParam");
    inst.mEleToken = HELPER.getString(state, "mEleToken");
    inst.mElectronicBillUrl = HELPER.getString(state, "mElectronicBillUrl");
    inst.mRealname = HELPER.getParcelable(state, "mRealname");
    inst.mUser = HELPER.getParcelable(state, "mUser");
    inst.mVerifiedExtra = HELPER.getParcelable(state, "mVerifiedExtra");
  }
}
