/*
 * Copies the three @State strings of JKWebActivity into a Bundle and back through the
 * Android-State InjectionHelper. save runs when the activity's state is saved, and restore runs
 * when the activity is recreated.
 */
package com.elnevel.sell.ui.modules.web;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class JKWebActivity$$StateSaver<T extends JKWebActivity> extends Injector.Object<T> {

    /**
     * No custom bundlers are registered, so only the helper's built-in string calls are used.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =
            new InjectionHelper("com.elnevel.sell.ui.modules.web.JKWebActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mBleDevice", target.mBleDevice);
        HELPER.putString(state, "mBleMac", target.mBleMac);
        HELPER.putString(state, "mSimSn", target.mSimSn);

    }

    @Override
    public void restore(T target, Bundle state) {
        // Keys mirror those in save; renaming one on either side loses that field across
        // recreation.
        target.mBleDevice = HELPER.getString(state, "mBleDevice");
        target.mBleMac = HELPER.getString(state, "mBleMac");
        target.mSimSn = HELPER.getString(state, "mSimSn");
    }
}
