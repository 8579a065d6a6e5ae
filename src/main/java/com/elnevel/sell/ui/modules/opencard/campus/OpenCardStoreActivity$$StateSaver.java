/*
 * Saves the signature flag and four strings of OpenCardStoreActivity into a Bundle under keys
 * equal to the field names, and restore writes all five back from the same keys. This keeps the
 * bill id, phone, signature result, acceptance value and token when the activity is recreated. As
 * a result, the submit button still sees electronicSignSuccess after a signing that had succeeded.
 */
package com.elnevel.sell.ui.modules.opencard.campus;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OpenCardStoreActivity$$StateSaver<T extends OpenCardStoreActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elnevel.sell.ui.modules.opencard.campus.OpenCardStoreActivity$$StateSaver", BUNDLERS);

  /**
   * Each key here must match its key in restore.
   */
  public void save(T activity, Bundle bundle) {
    HELPER.putBoolean(bundle, "electronicSignSuccess", activity.electronicSignSuccess);
    HELPER.putString(bundle, "mEleToken", activity.mEleToken);
    HELPER.putString(bundle, "mPayBillId", activity.mPayBillId);
    HELPER.putString(bundle, "mRegPhone", activity.mRegPhone);
    HELPER.putString(bundle, "mSignAccept", activity.mSignAccept);
  }

  public void restore(T activity, Bundle bundle) {
    activity.electronicSignSuccess = HELPER.getBoolean(bundle, "electronicSignSuccess");
    activity.mEleToken = HELPER.getString(bundle, "mEleToken");
    activity.mPayBillId = HELPER.getString(bundle, "mPayBillId");
    activity.mRegPhone = HELPER.getString(bundle, "mRegPhone");
    activity.mSignAccept = HELPER.getString(bundle, "mSignAccept");
  }
}
