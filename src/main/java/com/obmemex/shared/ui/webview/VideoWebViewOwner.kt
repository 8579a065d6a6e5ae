/*
 * Host contract: supplies a container view and receives fullscreen state changes.
 */
package com.obmemex.shared.ui.webview

import android.view.ViewGroup

/**
 * @description WebView video support.
 */
interface VideoWebViewOwner {

    val videoContainer: ViewGroup

    fun onFullscreenEventChanged(isFullscreen: Boolean)
}
