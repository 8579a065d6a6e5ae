package com.obmemex.shared.ui.webview

import android.graphics.Bitmap

/**
 * setListener passes these callbacks to the web clients, covering page start and finish, external
 * page requests and received titles.
 */
interface WebViewListener {
    fun onPageStarted(url: String, favicon: Bitmap?)
    fun onPageFinished(url: String)
    /**
     * 网页返回某些操作映射
     */
    fun onExternalPageRequest(url: String)
    fun onReceivedTitle(title: String)
}
