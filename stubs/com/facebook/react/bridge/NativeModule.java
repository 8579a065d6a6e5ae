// Stand-in for React Native (not served by any registry here; no JS runtime runs here): a module the JS side can call.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
