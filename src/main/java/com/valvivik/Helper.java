package com.valvivik;

import android.webkit.JavascriptInterface;

/**
 * JavaScript helper added to protected WebViews: pages ask it for the request header to send.
 */
public class Helper {

    @JavascriptInterface
    public String getAuthenticateToken() {
        return MSecClient.getAuthenticateToken();
    }
}
