/*
 * Copies the seven @State fields of EmpCodeApplicationFragment into a Bundle and back, using each
 * field's own name as its key. save writes six strings and one parcelable ChannelItem, and restore
 * reads the same keys back. A key added to one method must therefore be added to the other.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode.create;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.ChannelItem;

import java.util.HashMap;

public class EmpCodeApplicationFragment$$StateSaver<T extends EmpCodeApplicationFragment> extends Injector.Object<T> {
  /**
   * This map stays empty and is handed to the helper, because none of the fields here uses a
   * custom bundler.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.empcode.create.EmpCodeApplicationFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(final T target, final Bundle state) {
    HELPER.putString(state, "mAddress", target.mAddress);
    HELPER.putString(state, "mApproveSerialNumber", target.mApproveSerialNumber);
    HELPER.putString(state, "mChkPhoneNo", target.mChkPhoneNo);
    HELPER.putString(state, "mEmpCodeOrderNumber", target.mEmpCodeOrderNumber);
    HELPER.putString(state, "mIdentificationNumber", target.mIdentificationNumber);
    HELPER.putString(state, "mName", target.mName);
    HELPER.putParcelable(state, "mSelectItem", target.mSelectItem);
  }

  @Override
  public void restore(final T target, final Bundle state) {
    target.mAddress = HELPER.getString(state, "mAddress");
    target.mApproveSerialNumber = HELPER.getString(state, "mApproveSerialNumber");
    target.mChkPhoneNo = HELPER.getString(state, "mChkPhoneNo");
    target.mEmpCodeOrderNumber = HELPER.getString(state, "mEmpCodeOrderNumber");
    target.mIdentificationNumber = HELPER.getString(state, "mIdentificationNumber");
    target.mName = HELPER.getString(state, "mName");
    // The parcelable comes back untyped and is cast to ChannelItem, so this key must match the one
    // written in save.
    target.mSelectItem = (ChannelItem) HELPER.getParcelable(state, "mSelectItem");
  }
}
