package com.melvera.cmallmediah5.utils;

import android.webkit.WebView;

import com.melvera.cmallmediartccommon.widget.ProgressWebView;

import org.json.JSONObject;

/**
 * Tells the online-service page about the app side: call state changes and upload results,
 * by calling the page's JavaScript functions callStatus(status, duration) and
 * uploadResult(base64).
 */
public final class WebEventSender {

    private WebEventSender() {
    }

    /** status "0" call ended (with duration in seconds), "1" answered, "2" permission refused. */
    public static void sendCallStatus(ProgressWebView webView, String status, String duration) {
        call(webView, "callStatus(" + JSONObject.quote(status) + "," + JSONObject.quote(duration) + ")");
    }

    public static void sendUploadResult(ProgressWebView webView, String base64) {
        call(webView, "uploadResult(" + JSONObject.quote(base64 == null ? "" : base64) + ")");
    }

    private static void call(ProgressWebView webView, final String script) {
        if (webView == null) {
            return;
        }
        final WebView view = webView.getWebView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript("javascript:" + script, null);
            }
        });
    }
}
