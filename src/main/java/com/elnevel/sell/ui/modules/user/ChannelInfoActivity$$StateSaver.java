/*
 * Copies eleven fields of a ChannelInfoActivity into a Bundle on save and reads them back on
 * restore, so the search selection, the location, the chosen network type and the uploaded photo
 * path are kept when the activity is recreated. Each value is stored under a key equal to its
 * field name; nine are strings and two are ints.
 */
package com.elnevel.sell.ui.modules.user;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ChannelInfoActivity$$StateSaver<T extends ChannelInfoActivity> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * Helper that does the Bundle reads and writes for this saver. It is given the saver's class
   * name and the BUNDLERS map, which no line here adds entries to.
   */
  private static final InjectionHelper HELPER = new InjectionHelper(
      "com.elnevel.sell.ui.modules.user.ChannelInfoActivity$$StateSaver", BUNDLERS);

  @Override
  public void save(T target, Bundle state) {
    HELPER.putString(state, "mGpsAreaName", target.mGpsAreaName);
    HELPER.putString(state, "mGpsCityName", target.mGpsCityName);
    HELPER.putString(state, "mGpsLatitude", target.mGpsLatitude);
    HELPER.putString(state, "mGpsLongitude", target.mGpsLongitude);
    HELPER.putString(state, "mGroupId", target.mGroupId);
    HELPER.putString(state, "mNameOrGroup", target.mNameOrGroup);
    HELPER.putInt(state, "mOrgId", target.mOrgId);
    HELPER.putString(state, "mSelectName", target.mSelectName);
    HELPER.putString(state, "mSelectType", target.mSelectType);
    HELPER.putInt(state, "mSelectTypeIndex", target.mSelectTypeIndex);
    HELPER.putString(state, "mStoreImageUrl", target.mStoreImageUrl);
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public void restore(T target, Bundle state) {
    target.mGpsAreaName = HELPER.getString(state, "mGpsAreaName");
    target.mGpsCityName = HELPER.getString(state, "mGpsCityName");
    target.mGpsLatitude = HELPER.getString(state, "mGpsLatitude");
    target.mGpsLongitude = HELPER.getString(state, "mGpsLongitude");
    target.mGroupId = HELPER.getString(state, "mGroupId");
    target.mNameOrGroup = HELPER.getString(state, "mNameOrGroup");
    target.mOrgId = HELPER.getInt(state, "mOrgId");
    target.mSelectName = HELPER.getString(state, "mSelectName");
    target.mSelectType = HELPER.getString(state, "mSelectType");
    target.mSelectTypeIndex = HELPER.getInt(state, "mSelectTypeIndex");
    target.mStoreImageUrl = HELPER.getString(state, "mStoreImageUrl");
  }
}
