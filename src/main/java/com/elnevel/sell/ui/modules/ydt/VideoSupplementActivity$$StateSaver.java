/*
 * Copies VideoSupplementActivity's agentMode flag and its Parcelable VerifiedExtra into a Bundle
 * and back through the Android-State InjectionHelper, so a queried customer survives activity
 * recreation.
 */
package com.elnevel.sell.ui.modules.ydt;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.obmemex.model.VerifiedExtra;

import java.util.HashMap;

public class VideoSupplementActivity$$StateSaver<T extends VideoSupplementActivity> extends Injector.Object<T> {

    /**
     * Empty bundler map: both fields use the helper's built-in boolean and Parcelable calls.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =
            new InjectionHelper("com.elnevel.sell.ui.modules.ydt.VideoSupplementActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putBoolean(state, "agentMode", target.agentMode);
        HELPER.putParcelable(state, "mVerifiedExtra", target.mVerifiedExtra);

    }

    @Override
    public void restore(T target, Bundle state) {
        target.agentMode = HELPER.getBoolean(state, "agentMode");
        // The cast restores the concrete type; a null that was saved comes back null, which
        // goRecordVideo treats as "not queried yet".
        target.mVerifiedExtra = (VerifiedExtra) HELPER.getParcelable(state, "mVerifiedExtra");
    }
}
