/*
 * Copies the four @State fields of AddBdGpsActivity into a Bundle under keys equal to their field
 * names, and reads them back on restore, so the coordinates, user id and module flag survive the
 * activity being recreated.
 */
package com.elnevel.sell.ui.modules.addlocation;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class AddBdGpsActivity$$StateSaver<T extends com.elnevel.sell.ui.modules.addlocation.AddBdGpsActivity> extends Injector.Object<T> {
    /**
     * Stays empty because every saved field is a primitive written through a typed put or get
     * call; it is handed to the helper when the class loads.
     */
    private static final HashMap<java.lang.String, Bundler<?>> BUNDLERS;
    private static final InjectionHelper HELPER;
    static {
        BUNDLERS = new HashMap<>();
        HELPER = new InjectionHelper(AddBdGpsActivity$$StateSaver.class.getName(), BUNDLERS);
    }

    @Override
    public void save(T injectMe, Bundle outState) {
        HELPER.putBoolean(outState, "hasModules", injectMe.hasModules);
        HELPER.putDouble(outState, "mLatitude", injectMe.mLatitude);
        HELPER.putDouble(outState, "mLongitude", injectMe.mLongitude);
        HELPER.putLong(outState, "mUserId", injectMe.mUserId);
    }

    @Override
    public void restore(T injectMe, Bundle savedState) {
        injectMe.hasModules = HELPER.getBoolean(savedState, "hasModules");
        injectMe.mLatitude = HELPER.getDouble(savedState, "mLatitude");
        injectMe.mLongitude = HELPER.getDouble(savedState, "mLongitude");
        injectMe.mUserId = HELPER.getLong(savedState, "mUserId");
    }
}
