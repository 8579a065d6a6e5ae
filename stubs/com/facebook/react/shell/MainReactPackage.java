// Stand-in for React Native (not served by any registry here; no JS runtime runs here): the main package; of its modules only Networking exists here.
package com.facebook.react.shell;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModule;

import java.util.ArrayList;
import java.util.List;

public class MainReactPackage {
    private final MainPackageConfig config;

    public MainReactPackage() {
        this(null);
    }

    public MainReactPackage(MainPackageConfig config) {
        this.config = config;
    }

    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        if (NetworkingModule.NAME.equals(name)) return new NetworkingModule(reactContext);
        return null;
    }

    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        List<ModuleSpec> list = new ArrayList<>();
        list.add(ModuleSpec.nativeModuleSpec(NetworkingModule.class, () -> new NetworkingModule(context)));
        return list;
    }
}
