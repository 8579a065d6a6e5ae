/*
 * Shows a web page whose URL comes from the "web_url" intent extra, on a black background, with a
 * top bar that shows the page's title once it is received. If the intent has no extras, the
 * activity closes before any layout is set. Back presses first step back through the WebView
 * history.
 */
package com.elnevel.sell.ui.modules.web

import android.graphics.Color
import android.os.Bundle

import com.elnevel.sell.R
import com.lorritia.core.databinding.ActivityWebViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.ui.SharedActivity
import com.obmemex.shared.ui.webview.SimpleWebViewListener
import com.obmemex.shared.ui.webview.WebView2

class LandscapeWebActivity : SharedActivity(R.layout.activity_web_view) {

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no extras there is no URL to load, so the screen closes and onCreate returns before
        // inflating the layout.
        val extras = intent.extras ?: let {
            supportFinishAfterTransition()
            return
        }
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarColor(R.color.white)
                .init()

        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.setBackgroundColor(Color.BLACK)

        // Placeholder title until onReceivedTitle replaces it with the page's own title.
        binding.topBar.setTitle("页面加载中...") {
            binding.webView.back(this)
        }
        binding.webView.addJsInterface(SimpleAppInterface(this, binding.webView).addLifecycle())
        binding.webView.setListener(this, object : SimpleWebViewListener() {
            override fun onReceivedTitle(title: String) {
                super.onReceivedTitle(title)
                binding.topBar.setTitle(title)
            }
        })
        // A missing extra gives an empty URL rather than null.
        binding.webView.goUrl(extras.getString("web_url", ""))
    }

    /**
     * Returns false after the WebView goes back one page in its history, and true only when it has
     * no earlier page.
     */
    override fun handleBackPress(): Boolean {
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return false
        } else {
            true
        }
    }
}
