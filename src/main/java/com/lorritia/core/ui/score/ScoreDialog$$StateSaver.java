/*
 * Saves and restores the dialog's business name and module id when view state is saved, using the
 * android-state library's view injector. save wraps the parent state in a Bundle and adds both
 * strings under their field names, and restore reads them back by the same keys and returns the
 * parent state it unwrapped.
 */
package com.lorritia.core.ui.score;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class ScoreDialog$$StateSaver<T extends com.lorritia.core.ui.score.ScoreDialog> extends Injector.View<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.lorritia.core.ui.score.ScoreDialog$$StateSaver", BUNDLERS);

    @Override
    public Parcelable save(T target, Parcelable state) {
        Bundle bundle = HELPER.putParent(state);
        HELPER.putString(bundle, "mBusinessName", target.mBusinessName);
        HELPER.putString(bundle, "mModuleId", target.mModuleId);
        return bundle;
    }

    @Override
    public Parcelable restore(T target, Parcelable state) {
        // The cast expects the Bundle that save built, so the keys here must match the ones
        // written there.
        Bundle bundle = (Bundle) state;
        target.mBusinessName = HELPER.getString(bundle, "mBusinessName");
        target.mModuleId = HELPER.getString(bundle, "mModuleId");
        return HELPER.getParent(bundle);
    }
}
