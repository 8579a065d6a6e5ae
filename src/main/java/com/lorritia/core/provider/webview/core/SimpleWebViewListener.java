package com.lorritia.core.provider.webview.core;

import android.graphics.Bitmap;

/**
 * WebViewListener with empty callbacks, to override only those needed.
 */
public class SimpleWebViewListener implements WebViewListener {
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
