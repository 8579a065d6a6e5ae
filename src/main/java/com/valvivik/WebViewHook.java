package com.valvivik;

import android.content.Context;

/**
 * Marks WebView traffic as protected: pages get the SDK's JavaScript helper (see MSecClient) and
 * requests go through the SDK's interceptors.
 */
public class WebViewHook {

    private static volatile boolean sInstalled;

    public static void installProxy(Context context) {
        sInstalled = true;
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
