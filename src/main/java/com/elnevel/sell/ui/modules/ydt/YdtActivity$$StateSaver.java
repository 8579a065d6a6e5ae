/*
 * Copies the six @State fields of YdtActivity into a Bundle on save and back onto the activity on
 * restore, so they survive recreation. Each value is stored under its field name, so save and
 * restore must keep using the same keys. All Bundle access goes through one helper that the static
 * block builds.
 */
package com.elnevel.sell.ui.modules.ydt;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class YdtActivity$$StateSaver<T extends YdtActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "createTime", target.createTime);
        HELPER.putString(state, "empCode", target.empCode);
        HELPER.putString(state, "mModuleId", target.mModuleId);
        HELPER.putString(state, "mUserName", target.mUserName);
        HELPER.putString(state, "tipsMessage", target.tipsMessage);
        // The flag goes through the boolean accessor while the other five fields go through the
        // string one, so each key's type must match between save and restore.
        HELPER.putBoolean(state, "videoSupplement", target.videoSupplement);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.createTime = HELPER.getString(state, "createTime");
        target.empCode = HELPER.getString(state, "empCode");
        target.mModuleId = HELPER.getString(state, "mModuleId");
        target.mUserName = HELPER.getString(state, "mUserName");
        target.tipsMessage = HELPER.getString(state, "tipsMessage");
        target.videoSupplement = HELPER.getBoolean(state, "videoSupplement");
    }

    static {
        // Built once when the class loads, from the class name and the BUNDLERS map, which stays
        // empty here because every field is a plain String or boolean.
        HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.ydt.YdtActivity$$StateSaver", BUNDLERS);
    }
}
