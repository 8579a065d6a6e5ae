/*
 * Shows one remote tab's page in a WebView under a top bar whose title follows the page.
 * MainActivity hides and shows these fragments, and loadUrl opens the start page only once. The
 * start URL's path is how the fragment tells whether the WebView is on its home page. That decides
 * the back button and whether analytics are collected on hide. Back is passed to the page's own
 * script when the page said it handles back, and otherwise done on the WebView history.
 */
package com.elnevel.sell.ui.modules.main

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elnevel.sell.R
import com.elnevel.sell.databinding.FragmentWebBinding
import com.elnevel.sell.ui.modules.web.SimpleAppInterface
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.Web2AppInterface
import com.lorritia.core.helper.WebCallback
import com.lorritia.core.provider.analytics.Analytics
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.insetsPadding
import com.obmemex.shared.ui.SharedFragment
import com.obmemex.shared.ui.webview.WebViewListener

class MainWebFragment : SharedFragment(R.layout.fragment_web), WebViewListener {

    private val binding by viewBinding(FragmentWebBinding::bind)
    /**
     * Parsed start URL; it is updated on every loadUrl call, even after the first load.
     */
    private var loadWebUrl = ""
    /**
     * True when the page reported that it handles back itself; refreshed after each page finishes.
     */
    private var webCallBack = false

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    /**
     * Hiding pauses the WebView and may upload analytics; showing resumes it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) saveAnalytics() else binding.webView.onResume()
    }

    /**
     * Compares only encoded paths, so query differences are ignored: a start URL with path
     * /app/index and a current URL /app/index?tab=2 count as home. An empty current URL is never
     * home.
     */
    private fun isHomePage(): Boolean {
        val curUrl = binding.webView.getUrl() ?: ""
        if (curUrl.isEmpty()) return false
        val loadPath = Uri.parse(loadWebUrl).encodedPath ?: ""
        val curPath = Uri.parse(curUrl).encodedPath ?: ""

        return loadPath == curPath
    }

    private fun saveAnalytics() {
        binding.webView.onPause()
        if (!isHomePage()) return
        // Asks the page for its recorded funnel and tree entries; nothing is sent when both arrays
        // are empty.
        binding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5UploadInsertCode()")) { v ->
            val str = H5Helper.formatCallbackValue(v)
            val json = JsonHelper.parseObject(str)
            val funnel = json.getJsonArray("funnel")
            val tree = json.getJsonArray("tree")
            if (funnel.isEmpty && tree.isEmpty) return@evaluateJavascript

            for (i in 0 until funnel.size()) {
                Analytics.with(mContext).process(funnel[i].asJsonObject, false)
            }

            for (i in 0 until tree.size()) {
                Analytics.with(mContext).nonProcess(tree[i].asJsonObject, false)
            }

            // The closing process(true) and nonProcess(true) calls run 100 ms after every entry
            // has been queued.
            uiHandler.postDelayed({
                Analytics.with(mContext).process(true)
                Analytics.with(mContext).nonProcess(true)
            }, 100)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topBar.setTitle("请稍后...")

        val appInterface: Web2AppInterface = SimpleAppInterface(
            mActivity, binding.webView,
            object : WebCallback {

                // Called from the page through the interface. The flag is cleared first so goBack
                // uses the WebView history instead of calling back into the page.
                override fun handleBack() {
                    webCallBack = false
                    goBack()
                }
            }
        ).addLifecycle()
        binding.webView.addJsInterface(appInterface)

        binding.webView.setListener(mActivity, this, null, false)

        binding.topBar.insetsPadding(top = true)
    }

    fun reloadUrl() {
        binding.webView.reLoad()
    }

    /**
     * Makes loadUrl a one-time load per fragment; reloadUrl is the way to refresh.
     */
    private var urlLoaded = false

    fun loadUrl(url: String) {
        loadWebUrl = H5Helper.parseWebUrl(url)
        if (urlLoaded) return
        binding.webView.goUrl(loadWebUrl)
        urlLoaded = true
    }

    override fun onExternalPageRequest(url: String) {
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
    }

    override fun onReceivedTitle(title: String) {
        when {
            isHomePage() -> {
                binding.topBar.setTitle(title)
                binding.topBar.setBackViewShow(false)
            }
            else -> {
                // Away from the home page the title gets a back action that goes through goBack.
                binding.topBar.setTitle(title) {
                    goBack()
                }
            }
        }
    }

    /**
     * A callback value of "0" means the page handles back, so goBack will hand later presses to
     * it.
     */
    override fun onPageFinished(url: String) {
        /**
         * 判断H5能否支持物理返回事件
         */
        binding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5HandleBackFn('1')")) { v ->
            webCallBack = "0" == H5Helper.formatCallbackValue(v)
        }
    }

    fun canGoBack(): Boolean {
        return binding.webView.canGoBack()
    }

    fun goBack() {
        try {
            if (webCallBack) {
                // Hands the back press to the page's script instead of the WebView history; any
                // exception from either branch is ignored.
                binding.webView.evaluateJavascript(H5Helper.formatScript("h5HandleBackFn('2')"))
            } else {
                binding.webView.goBack()
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base class teardown runs.
        binding.webView.destroyWeb()
        super.onDestroyView()
    }
}
