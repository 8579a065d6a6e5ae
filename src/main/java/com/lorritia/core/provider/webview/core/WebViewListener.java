package com.lorritia.core.provider.webview.core;

import android.graphics.Bitmap;

/**
 * Page events of an XWebView.
 */
public interface WebViewListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    /** A link the web view does not load itself (tel:, sms:, app schemes). */
    void onExternalPageRequest(String url);
}
