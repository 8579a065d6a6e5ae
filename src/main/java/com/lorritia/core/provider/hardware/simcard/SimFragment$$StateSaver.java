/*
 * Copies twelve annotated fields of a SimFragment into a Bundle and back, so the dialog's number,
 * package code, chosen devices, mode and timing survive recreation. save and restore use the same
 * key strings, each equal to its field name. Renaming a key in one method but not the other would
 * leave that field at whatever the helper returns for a missing key. Both methods delegate to one
 * shared InjectionHelper built from this class's name and the bundler map.
 */
package com.lorritia.core.provider.hardware.simcard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Generic over T so subclasses of SimFragment can use the same saver. Fields are read and written
 * directly, so they must stay non-private and in this package.
 */
public class SimFragment$$StateSaver<T extends SimFragment> extends Injector.Object<T> {
  /**
   * Nothing is added to this map in the code shown, so every field goes through the helper's typed
   * put and get methods.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.simcard.SimFragment$$StateSaver", BUNDLERS);

  @SuppressWarnings("unchecked")
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "hasUseBleAct", target.hasUseBleAct);
    HELPER.putString(state, "mBusinessCode", target.mBusinessCode);
    HELPER.putParcelable(state, "mCmccParam", target.mCmccParam);
    HELPER.putString(state, "mDraftBoxSerialNumber", target.mDraftBoxSerialNumber);
    HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
    HELPER.putParcelable(state, "mRealname", target.mRealname);
    HELPER.putString(state, "mRegNumber", target.mRegNumber);
    HELPER.putString(state, "mSelectBleDevice", target.mSelectBleDevice);
    HELPER.putString(state, "mSelectBleMac", target.mSelectBleMac);
    HELPER.putString(state, "mSelectOtgDevice", target.mSelectOtgDevice);
    HELPER.putSerializable(state, "mSimMode", target.mSimMode);
    HELPER.putInt(state, "mUseBusinessType", target.mUseBusinessType);
  }

  @SuppressWarnings("unchecked")
  public void restore(T target, Bundle state) {
    target.hasUseBleAct = HELPER.getBoolean(state, "hasUseBleAct");
    target.mBusinessCode = HELPER.getString(state, "mBusinessCode");
    // Parcelable and Serializable values come back untyped and are cast to the field's concrete
    // type. A value of another type stored under the same key would throw ClassCastException here.
    target.mCmccParam = (com.lorritia.core.data.dao.User.CmccParam) HELPER.getParcelable(state, "mCmccParam");
    target.mDraftBoxSerialNumber = HELPER.getString(state, "mDraftBoxSerialNumber");
    target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
    target.mRealname = (com.lorritia.core.data.dao.Realname) HELPER.getParcelable(state, "mRealname");
    target.mRegNumber = HELPER.getString(state, "mRegNumber");
    target.mSelectBleDevice = HELPER.getString(state, "mSelectBleDevice");
    target.mSelectBleMac = HELPER.getString(state, "mSelectBleMac");
    target.mSelectOtgDevice = HELPER.getString(state, "mSelectOtgDevice");
    target.mSimMode = (com.lorritia.core.provider.hardware.simcard.SimMode) HELPER.getSerializable(state, "mSimMode");
    target.mUseBusinessType = HELPER.getInt(state, "mUseBusinessType");
  }
}
