package com.melvera.cmallmediah5.bridge;

import android.app.Activity;

import com.melvera.cmallmediartccommon.widget.ProgressWebView;

/**
 * JavaScript interface "android" of the online-service page. Nothing in the app names the
 * methods the page calls, so it offers none.
 */
public class JsBridge {

    public JsBridge(Activity activity, ProgressWebView webView) {
    }
}
