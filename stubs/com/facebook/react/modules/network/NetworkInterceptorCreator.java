// Stand-in for React Native (not served by any registry here; no JS runtime runs here): makes an OkHttp interceptor for the networking module.
package com.facebook.react.modules.network;

import okhttp3.Interceptor;

public interface NetworkInterceptorCreator {
    Interceptor create();
}
