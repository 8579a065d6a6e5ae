/*
 * Saves and restores QueryFragment's mRegNumber through a Bundle under the key "mRegNumber", as
 * the android-state Injector for that fragment; save writes the field's current value and restore
 * assigns the stored value back to it.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Generated file, does not modify it.
 */
public class QueryFragment$$StateSaver<T extends QueryFragment> extends Injector.Object<T> {
    /**
     * Stays empty, so no custom Bundler is registered and HELPER handles the String value with its
     * own put and get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(QueryFragment$$StateSaver.class.getName(), BUNDLERS);

    @Override public void save(@NonNull T target, @NonNull Bundle state) { HELPER.putString(state, "mRegNumber", target.mRegNumber); }

    @Override public void restore(@NonNull T target, @NonNull Bundle state) { target.mRegNumber = HELPER.getString(state, "mRegNumber"); }
}
