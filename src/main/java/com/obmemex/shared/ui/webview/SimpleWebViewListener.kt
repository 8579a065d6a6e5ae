/*
 * Implements WebViewListener with an empty body for each callback here. It is open, so subclasses
 * override only the callbacks they need.
 */
package com.obmemex.shared.ui.webview

import android.graphics.Bitmap

/**
 * @description Simple implement [WebViewListener].
 */
open class SimpleWebViewListener : WebViewListener {
    override fun onReceivedTitle(title: String) {
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
    }

    override fun onPageFinished(url: String) {
    }

    override fun onExternalPageRequest(url: String) {
    }
}
