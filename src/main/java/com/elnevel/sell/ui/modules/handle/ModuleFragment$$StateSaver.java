/*
 * Saves and restores ModuleFragment's three int fields (column count, page index and page count)
 * in a Bundle, through a shared InjectionHelper. Each value is stored under a key equal to its
 * field name.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Helps to save the instance state for the given object.
 */
@SuppressWarnings("unused")
public class ModuleFragment$$StateSaver<T extends com.elnevel.sell.ui.modules.handle.ModuleFragment> extends Injector.Object<T> {

    /**
     * No custom bundlers are put into this map here.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper(ModuleFragment$$StateSaver.class.getName(), BUNDLERS);

    /**
     * The keys must match between save and restore. Renaming one side makes restore miss the saved
     * value.
     */
    public void save(final T target, final Bundle state) {
        HELPER.putInt(state, "mColumnsSize", target.mColumnsSize);
        HELPER.putInt(state, "mPageIndex", target.mPageIndex);
        HELPER.putInt(state, "mPagerCount", target.mPagerCount);
    }

    public void restore(final T target, final Bundle state) {
        target.mColumnsSize = HELPER.getInt(state, "mColumnsSize");
        target.mPageIndex = HELPER.getInt(state, "mPageIndex");
        target.mPagerCount = HELPER.getInt(state, "mPagerCount");
    }
}
