/*
 * Saves and restores the activity's two @State fields, mActionIndex as an int and mVerifiedExtra
 * as a parcelable, under fixed bundle keys through the library's InjectionHelper. save and restore
 * must keep the same key strings and types or restored values come back wrong.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CertifiedPhotosActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.realname.ui.CertifiedPhotosActivity> extends Injector.Object<T> {

    /**
     * Stays empty, so no custom bundlers are registered for any field.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();

    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.CertifiedPhotosActivity$$StateSaver", BUNDLERS);

    public void save(T target, Bundle state) {
        HELPER.putInt(state, "mActionIndex", target.mActionIndex);
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
    }

    public void restore(T target, Bundle state) {
        target.mActionIndex = HELPER.getInt(state, "mActionIndex");
        target.mVerifiedExtra = HELPER.getParcelable(state, "mVerifiedExtra");
    }

}
