/*
 * Copies ChangePassActivity's three @State fields into a Bundle and back, using each field's name
 * as its key. save and restore must use the same key and type for a field, or the value does not
 * come back.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ChangePassActivity$$StateSaver<T extends ChangePassActivity> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered, since the three fields use the helper's plain boolean and
     * String methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.activitys.ChangePassActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "forGetPassword", target.forGetPassword);
        HELPER.putString(state, "mForGetPhone", target.mForGetPhone);
        HELPER.putString(state, "mForSmsCode", target.mForSmsCode);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.forGetPassword = HELPER.getBoolean(state, "forGetPassword");
        target.mForGetPhone = HELPER.getString(state, "mForGetPhone");
        target.mForSmsCode = HELPER.getString(state, "mForSmsCode");
    }
}
