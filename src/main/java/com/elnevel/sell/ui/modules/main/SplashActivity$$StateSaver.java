/*
 * Copies the annotated fields of a SplashActivity into a Bundle and reads them back, so the splash
 * flow's location, device-id, login flags and external account values survive recreation of the
 * activity. save writes each field under a key equal to its field name, and restore reads the same
 * keys back onto the target. Both go through one static InjectionHelper built from this class's
 * name and the bundler map.
 */
package com.elnevel.sell.ui.modules.main;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class SplashActivity$$StateSaver<T extends SplashActivity> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * The helper is built with BUNDLERS, which nothing here fills, so only its typed
   * putString/putBoolean and getString/getBoolean calls do any work.
   */
  private static final InjectionHelper HELPER = new InjectionHelper(
  "com.elnevel.sell.ui.modules.main.SplashActivity$$StateSaver", BUNDLERS);

  /**
   * Each key must match the one read in restore exactly; a new annotated field on the activity
   * needs a matching line in both methods, or its value is lost on recreation.
   */
  @Override public void save(T target, Bundle state) {
    HELPER.putString(state, "adCode", target.adCode);
    HELPER.putString(state, "address", target.address);
    HELPER.putString(state, "cityCode", target.cityCode);
    HELPER.putString(state, "cityName", target.cityName);
    HELPER.putString(state, "district", target.district);
    HELPER.putString(state, "latitude", target.latitude);
    HELPER.putBoolean(state, "loginMethodChange", target.loginMethodChange);
    HELPER.putString(state, "longitude", target.longitude);
    HELPER.putString(state, "mDeviceOaId", target.mDeviceOaId);
    HELPER.putString(state, "mExternalUserName", target.mExternalUserName);
    HELPER.putString(state, "mExternalUserToken", target.mExternalUserToken);
    HELPER.putBoolean(state, "needPwdLogin", target.needPwdLogin);
    HELPER.putString(state, "province", target.province);
    HELPER.putString(state, "queryEmpCode", target.queryEmpCode);
    HELPER.putBoolean(state, "skipUpdate", target.skipUpdate);
    HELPER.putString(state, "switchMode", target.switchMode);
    HELPER.putBoolean(state, "tokenExpire", target.tokenExpire);
    HELPER.putString(state, "username", target.username);
  }

  /**
   * Every listed field is assigned from the Bundle, so fields with initializers in the activity,
   * such as switchMode, take the saved value rather than their default.
   */
  @Override public void restore(T target, Bundle state) {
    target.adCode = HELPER.getString(state, "adCode");
    target.address = HELPER.getString(state, "address");
    target.cityCode = HELPER.getString(state, "cityCode");
    target.cityName = HELPER.getString(state, "cityName");
    target.district = HELPER.getString(state, "district");
    target.latitude = HELPER.getString(state, "latitude");
    target.loginMethodChange = HELPER.getBoolean(state, "loginMethodChange");
    target.longitude = HELPER.getString(state, "longitude");
    target.mDeviceOaId = HELPER.getString(state, "mDeviceOaId");
    target.mExternalUserName = HELPER.getString(state, "mExternalUserName");
    target.mExternalUserToken = HELPER.getString(state, "mExternalUserToken");
    target.needPwdLogin = HELPER.getBoolean(state, "needPwdLogin");
    target.province = HELPER.getString(state, "province");
    target.queryEmpCode = HELPER.getString(state, "queryEmpCode");
    target.skipUpdate = HELPER.getBoolean(state, "skipUpdate");
    target.switchMode = HELPER.getString(state, "switchMode");
    target.tokenExpire = HELPER.getBoolean(state, "tokenExpire");
    target.username = HELPER.getString(state, "username");
  }
}
