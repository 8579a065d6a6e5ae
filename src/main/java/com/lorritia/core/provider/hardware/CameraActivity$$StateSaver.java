/*
 * Copies CameraActivity's mZoomValue into a Bundle and back under the key "mZoomValue". save and
 * restore must use the same key and the same float type, or the restored zoom falls back to the
 * Bundle's default.
 */
package com.lorritia.core.provider.hardware;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CameraActivity$$StateSaver<T extends com.lorritia.core.provider.hardware.CameraActivity> extends Injector.Object<T>  {

    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private final static InjectionHelper HELPER = new InjectionHelper("com.lorritia.core.provider.hardware.CameraActivity$$StateSaver", BUNDLERS);

    @Override
    public void save(T target, Bundle state) {
        HELPER.putFloat(state, "mZoomValue", target.mZoomValue);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.mZoomValue = HELPER.getFloat(state, "mZoomValue");
    }
}
