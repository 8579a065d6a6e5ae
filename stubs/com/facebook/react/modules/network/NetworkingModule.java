// Stand-in for React Native (not served by any registry here; no JS runtime runs here): the networking module: an OkHttp client carrying the interceptors the creators make.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import okhttp3.OkHttpClient;

public class NetworkingModule implements NativeModule {
    public static final String NAME = "Networking";

    private final ReactApplicationContext context;
    private final OkHttpClient client;

    public NetworkingModule(ReactApplicationContext context) {
        this(context, null);
    }

    public NetworkingModule(ReactApplicationContext context, List<NetworkInterceptorCreator> creators) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (creators != null) {
            for (NetworkInterceptorCreator creator : creators) {
                builder.addNetworkInterceptor(creator.create());
            }
        }
        this.client = builder.build();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
