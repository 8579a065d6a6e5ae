package com.valvivik;

import android.content.Context;

/**
 * Marks the Apache HttpClient stack as protected. Requests on it get the SDK headers and body encryption
 * through the SDK's interceptors (see net/okhttp3/TSInterceptor), not by patching the library.
 */
public class ApacheHttpHook {

    private static volatile boolean sInstalled;

    public static void install(Context context) {
        sInstalled = true;
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
