/*
 * Copies the eleven @State fields of a PhysicalCardFragment into a Bundle and back, using keys
 * equal to the field names and one static InjectionHelper. save writes each field with a typed put
 * call. restore reads the same key with the matching typed get call, so the two methods must stay
 * in step: each field needs the same key and the same type in both.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PhysicalCardFragment$$StateSaver<T extends PhysicalCardFragment> extends Injector.Object<T> {
  /**
   * No Bundler is ever added to this map, so every field goes through the helper's typed put and
   * get methods rather than a custom bundler.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * Static, so one helper built from this class's fully qualified name and the bundler map serves
   * every instance.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.simcard.merge.PhysicalCardFragment$$StateSaver", BUNDLERS);

  @Override
  public void save(final T target, final Bundle state) {
    HELPER.putBoolean(state, "isOccupiedMode", target.isOccupiedMode);
    HELPER.putBoolean(state, "isWriteSim", target.isWriteSim);
    HELPER.putBoolean(state, "loadData", target.loadData);
    HELPER.putLong(state, "mDurationPropsBeginTime", target.mDurationPropsBeginTime);
    HELPER.putInt(state, "mFilterPhoneIndex", target.mFilterPhoneIndex);
    HELPER.putString(state, "mInputSimNo", target.mInputSimNo);
    HELPER.putString(state, "mModuleName", target.mModuleName);
    HELPER.putInt(state, "mPageCount", target.mPageCount);
    HELPER.putInt(state, "mPageSize", target.mPageSize);
    HELPER.putString(state, "mQueryString", target.mQueryString);
    HELPER.putString(state, "mSelectPhone", target.mSelectPhone);
  }

  @Override
  public void restore(final T target, final Bundle state) {
    target.isOccupiedMode = HELPER.getBoolean(state, "isOccupiedMode");
    target.isWriteSim = HELPER.getBoolean(state, "isWriteSim");
    target.loadData = HELPER.getBoolean(state, "loadData");
    target.mDurationPropsBeginTime = HELPER.getLong(state, "mDurationPropsBeginTime");
    target.mFilterPhoneIndex = HELPER.getInt(state, "mFilterPhoneIndex");
    target.mInputSimNo = HELPER.getString(state, "mInputSimNo");
    target.mModuleName = HELPER.getString(state, "mModuleName");
    target.mPageCount = HELPER.getInt(state, "mPageCount");
    target.mPageSize = HELPER.getInt(state, "mPageSize");
    target.mQueryString = HELPER.getString(state, "mQueryString");
    target.mSelectPhone = HELPER.getString(state, "mSelectPhone");
  }
}
