/*
 * Saves and restores the four @State fields of CertifiedClerkActivity into a Bundle through the
 * state library's InjectionHelper. Each field is stored under its own name as key. save and
 * restore must use the same keys and the same put/get kinds, because the casts in restore depend
 * on what save wrote.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;

import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CertifiedClerkActivity$$StateSaver<T extends CertifiedClerkActivity> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered, so the map stays empty and only the helper's built-in
     * put/get methods are used.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * The helper is keyed by this saver's fully qualified class name.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.realname.ui.CertifiedClerkActivity$$StateSaver", BUNDLERS);

    @java.lang.Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "mRegNumber", target.mRegNumber);
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);
        HELPER.putSerializable(state, "mVerifiedMode", target.mVerifiedMode);
        HELPER.putBoolean(state, "smallPer", target.smallPer);
    }

    @java.lang.Override
    public void restore(T target, Bundle state) {
        target.mRegNumber = HELPER.getString(state, "mRegNumber");
        // The casts match the types that save wrote under the same keys: VerifiedExtra as a
        // Parcelable and VerifiedMode as a Serializable.
        target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
        target.mVerifiedMode = (VerifiedMode) HELPER.getSerializable(state, "mVerifiedMode");
        target.smallPer = HELPER.getBoolean(state, "smallPer");
    }
}
