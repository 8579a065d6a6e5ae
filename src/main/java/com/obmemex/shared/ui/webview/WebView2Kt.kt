/*
 * This log tag is shared by WebView2's logging as a package-level constant.
 */
package com.obmemex.shared.ui.webview

const val TAG = "WebView2"
