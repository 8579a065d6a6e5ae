/*
 * Writes the fragment's alreadyBooked flag into a Bundle under "alreadyBooked" and reads it back
 * on restore, so the booked state survives recreation.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ReserveFragment$$StateSaver<T extends ReserveFragment> extends Injector.Object<T> {
    /**
     * Stays empty because the only stored field is a boolean, which the helper writes directly.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(ReserveFragment$$StateSaver.class.getName(), BUNDLERS);

    @Override public void save(final T target, final Bundle state) {
        HELPER.putBoolean(state, "alreadyBooked", target.alreadyBooked);
    }

    @Override public void restore(final T target, final Bundle state) {
        target.alreadyBooked = HELPER.getBoolean(state, "alreadyBooked");
    }

}
