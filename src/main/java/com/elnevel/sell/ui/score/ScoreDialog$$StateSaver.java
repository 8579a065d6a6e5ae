/*
 * Saves and restores the dialog's business name and module id through a Bundle keyed by field
 * name. The parent state is wrapped inside that Bundle, so restore must receive exactly what save
 * returned: it reads the same two keys back into the target and hands the unwrapped parent state
 * on.
 */
package com.elnevel.sell.ui.score;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ScoreDialog$$StateSaver<T extends ScoreDialog> extends Injector.View<T>
{
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.score.ScoreDialog$$StateSaver", BUNDLERS);


    @Override
    public Parcelable save(T target, Parcelable state)
    {
        Bundle bundle = HELPER.putParent(state);
        HELPER.putString(bundle, "mBusinessName", target.mBusinessName);
        HELPER.putString(bundle, "mModuleId", target.mModuleId);
        return bundle;
    }
    
    @Override
    public Parcelable restore(T target, Parcelable state)
    {
        // The cast assumes the state is the Bundle built by save; any other Parcelable fails here
        // before any field is read.
        Bundle bundle = (Bundle) state;
        target.mBusinessName = HELPER.getString(bundle, "mBusinessName");
        target.mModuleId = HELPER.getString(bundle, "mModuleId");
        return HELPER.getParent(bundle);
    }

}
