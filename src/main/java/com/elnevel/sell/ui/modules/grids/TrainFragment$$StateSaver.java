/*
 * Copies TrainFragment's two flags into a Bundle and back. It reads and writes the fields
 * directly, which works because they are package-private and this class is in the same package.
 * save and restore must use the same two keys, so renaming a key on only one side makes restore
 * miss the saved value.
 */
package com.elnevel.sell.ui.modules.grids;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public class TrainFragment$$StateSaver<T extends TrainFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * Nothing is added to BUNDLERS in this class, since both saved values are plain booleans.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.grids.TrainFragment$$StateSaver", BUNDLERS);

    public TrainFragment$$StateSaver() {
    }

    @Override
    public void save(@NotNull T target, @NotNull Bundle state) {
        HELPER.putBoolean(state, "hasH5CallBack", target.hasH5CallBack);
        HELPER.putBoolean(state, "webUrlLoaded", target.webUrlLoaded);
    }

    @Override
    public void restore(@NotNull T target, @NotNull Bundle state) {
        target.hasH5CallBack = HELPER.getBoolean(state, "hasH5CallBack");
        target.webUrlLoaded = HELPER.getBoolean(state, "webUrlLoaded");
    }
}
