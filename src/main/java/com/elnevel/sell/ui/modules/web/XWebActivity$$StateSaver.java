/*
 * Copies the five @State boolean flags of an XWebActivity into a Bundle and back, keyed by each
 * field's own name, through one InjectionHelper shared by every instance. save writes them when
 * instance state is saved and restore reads them when the activity is rebuilt, so both methods
 * must use identical keys, and a new @State field needs a matching put and get here.
 */
package com.elnevel.sell.ui.modules.web;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class XWebActivity$$StateSaver<T extends XWebActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * No custom Bundler is registered in BUNDLERS because every saved field is a primitive boolean
     * handled by putBoolean and getBoolean.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.elnevel.sell.ui.modules.web.XWebActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle bundle) {
        InjectionHelper helperVar = HELPER;
        helperVar.putBoolean(bundle, "canAppShare", target.canAppShare);
        helperVar.putBoolean(bundle, "canAppShareOther", target.canAppShareOther);
        helperVar.putBoolean(bundle, "isH5CallBack", target.isH5CallBack);
        helperVar.putBoolean(bundle, "isUserActionBack", target.isUserActionBack);
        helperVar.putBoolean(bundle, "showExitDialog", target.showExitDialog);
    }

    @Override
    public void restore(T target, Bundle bundle) {
        InjectionHelper helperVar = HELPER;
        target.canAppShare = helperVar.getBoolean(bundle, "canAppShare");
        target.canAppShareOther = helperVar.getBoolean(bundle, "canAppShareOther");
        target.isH5CallBack = helperVar.getBoolean(bundle, "isH5CallBack");
        target.isUserActionBack = helperVar.getBoolean(bundle, "isUserActionBack");
        target.showExitDialog = helperVar.getBoolean(bundle, "showExitDialog");
    }
}
