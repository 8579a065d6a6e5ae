/*
 * Hosts a WebView page opened with a web_url extra. The top bar's back and close buttons, the
 * system back press, and the handleBack callback passed to SimpleAppInterface all go through
 * backAction or closeAction. After each page load, onPageFinished asks the page, via
 * h5HandleBackFn('1'), whether it handles back itself, and stores the answer in isWebCallBack.
 * While that flag is set, back and close only call h5HandleBackFn('2'), and handleBack later
 * clears the flag and replays whichever action was pressed. Closing starts the analytics upload
 * and then finishes, and fullscreen video switches orientation and system bars based on the
 * video's shape.
 */
package com.elnevel.sell.ui.modules.web

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import by.kirich1409.viewbindingdelegate.viewBinding

import com.elnevel.sell.R
import com.lorritia.core.databinding.ActivityWebViewBinding
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.helper.UserHelper
import com.lorritia.core.helper.WebCallback
import com.lorritia.core.interfaces.SimpleAnimationControlListener
import com.lorritia.core.provider.analytics.Analytics
import com.lorritia.core.provider.prefs.UserPrefs
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.screenLandscape
import com.obmemex.shared.helper.ext.screenPortrait
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.string
import com.obmemex.shared.helper.ext.getInt
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.toJsonElement
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.ext.formatCallbackJs
import com.obmemex.shared.helper.ext.toCallbackJs
import com.obmemex.shared.helper.ext.toJs
import com.obmemex.shared.ui.SharedActivity
import com.obmemex.shared.ui.webview.VideoWebViewOwner
import com.obmemex.shared.ui.webview.WebConstants
import com.obmemex.shared.ui.webview.WebViewListener

class WebActivity : SharedActivity(R.layout.activity_web_view), VideoWebViewOwner, WebViewListener {

    /**
     * Recomputed from the URL's query text on every page finish; if either flag is true, the top
     * bar's more button is shown.
     */
    private var canAppShare = false
    private var canAppShareOther = false

    /**
     * True after a back press and false after a close press, so handleBack can replay the same
     * action once the page gives control back.
     */
    private var isUseClickBack = false
    /**
     * Starts false; the logout warning dialog in backAction and closeAction appears only when this
     * is true.
     */
    private var callExitDialog = false
    /**
     * Cleared at every page start, so each new page has to answer h5HandleBackFn('1') again before
     * it takes over back handling.
     */
    private var isWebCallBack = false

    private val binding: ActivityWebViewBinding by viewBinding(ActivityWebViewBinding::bind, R.id.root)

    /**
     * Sends the system back press through the same path as the top bar's back button.
     */
    override fun handleBackPress(): Boolean {
        backAction()
        return false
    }

    private fun backAction() {
        isUseClickBack = true
        if (isWebCallBack) {
            binding.webView.evaluateJavascript("h5HandleBackFn('2')".toJs())
        } else {
            val url = binding.webView.url
            // Back checks for "/bigClass?" while close checks for "bigClassLogin". Confirming the
            // dialog closes the page, and cancelling does nothing.
            if (callExitDialog && !UserPrefs.isLogin() && url?.contains("/bigClass?") == true) {
                dialog("关闭页面将退出登录，是否关闭？", { closeWeb() }, {})
            } else if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                closeWeb()
            }
        }
    }

    private fun closeAction() {
        isUseClickBack = false
        if (isWebCallBack) {
            binding.webView.evaluateJavascript("h5HandleBackFn('2')".toJs())
        } else {
            val url = binding.webView.url
            if (callExitDialog && !UserPrefs.isLogin() && url?.contains("bigClassLogin") == true) {
                dialog("关闭页面将退出登录，是否关闭？", { closeWeb() }, {})
            } else {
                closeWeb()
            }
        }
    }

    private fun closeWeb() {
        // Clears FLAG_SECURE before the page closes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        saveAnalytics()
        // saveAnalytics only starts an asynchronous script call, so its events are queued before
        // these true-flag calls only if the script answers within the 100 ms delay.
        uiHandler.postDelayed({
            Analytics.with(mContext).process(true)
            Analytics.with(mContext).nonProcess(true)
            supportFinishAfterTransition()
        }, 100)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing or empty web_url is ignored, and the current page stays loaded.
        intent.extras?.string("web_url")?.takeIf { it.isNotEmpty() }?.let {
            binding.webView.goUrl(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val webUrl = intent.extras?.string("web_url").orEmpty()
        // Hides the bar for any URL containing headerctrl=0 or headerctrl=1. For example,
        // "?headerctrl=2" shows it, but "?headerctrl=10" also hides it because it contains
        // "headerctrl=1".
        binding.topBar.showOrHide(!webUrl.contains("headerctrl=0") && !webUrl.contains("headerctrl=1"))
        binding.topBar.setTitle("加载中...", { backAction() }) { closeAction() }
        binding.topBar.setRefreshListener { binding.webView.reLoad() }

        binding.webView.setListener(this, this, this)
        binding.webView.addJsInterface(
            SimpleAppInterface(
                this,
                binding.webView,
                object : WebCallback {
                    // Clears the flag first so that the replayed backAction or closeAction handles
                    // the press natively instead of calling the page again.
                    override fun handleBack() {
                        isWebCallBack = false
                        if (isUseClickBack) {
                            backAction()
                        } else {
                            closeAction()
                        }
                    }
                })
        )

        binding.webView.goUrl(webUrl)
    }

    // region Video WebChromeClient
    override val videoContainer: ViewGroup
        get() = binding.videoContainer

    override fun onFullscreenEventChanged(isFullscreen: Boolean) {
        window?.let { window ->
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            // Animates the system bars over 1000 ms whenever fullscreen is entered or left.
            insetsController.controlWindowInsetsAnimation(
                WindowInsetsCompat.Type.systemBars(),
                1000,
                null,
                null,
                SimpleAnimationControlListener()
            )
            if (isFullscreen) {
                // Rotates only for wide videos: a 1920x1080 video turns landscape, while a
                // 720x1280 one stays portrait with its bars visible.
                binding.webView.evaluateJavascript(WebConstants.videoByTag) { result ->
                    val jsonObject = JsonHelper.parseObject(result)
                    if (jsonObject.getInt("width") > jsonObject.getInt("height")) {
                        // Checks fullscreen again because the script result arrives
                        // asynchronously, and the user may have left fullscreen in the meantime.
                        if (binding.webView.isFullscreen()) {
                            insetsController.systemBarsBehavior =
                                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                            insetsController.hide(WindowInsetsCompat.Type.systemBars())
                            binding.root.setBackgroundColor(Color.BLACK)
                            // Bars are hidden and the background turned black before the rotation,
                            // which follows 26 ms later.
                            uiHandler.postDelayed({
                                screenLandscape()
                            }, 26)
                        }
                    }
                }
            } else {
                // Rotates back to portrait at once; the white background and the system bars
                // return 20 ms later.
                screenPortrait()
                uiHandler.postDelayed({
                    binding.root.setBackgroundColor(Color.WHITE)
                    insetsController.show(WindowInsetsCompat.Type.systemBars())
                }, 20)
            }
        }
    }

    // endregion

    // region WebViewListener
    override fun onExternalPageRequest(url: String) {

    }

    override fun onReceivedTitle(title: String) {
        binding.topBar.setTitle(title)
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
        binding.topBar.setRefresh(true)
        isWebCallBack = false
    }

    override fun onPageFinished(url: String) {
        binding.topBar.setRefresh(false)
        binding.topBar.showOrHide(!url.contains("headerctrl=0") && !url.contains("headerctrl=1"))
        // The cached phone value goes through handleJSFunctionParams before being placed inside
        // setInputCache's single quotes.
        val cachePhone = H5Helper.handleJSFunctionParams(UserHelper.getPhoneCache().toString())
        binding.webView.evaluateJavascript("setInputCache('$cachePhone')")
        binding.webView.evaluateJavascript(H5Helper.formatReturnScript("h5HandleBackFn('1')")) {
            // A result of "0" means the page will handle back itself; any other value, or no
            // function on the page, leaves native handling in place.
            isWebCallBack = "0" == H5Helper.formatCallbackValue(it)
        }
        // Plain substring checks, so a URL that contains both markers sets both flags.
        canAppShare = url.contains("canAppShare=1")
        canAppShareOther = url.contains("canAppShare=2")
        binding.topBar.setMoreListener(canAppShare || canAppShareOther) {
            shareAction(url)
        }
    }
    // endregion

    // region Share
    private fun shareAction(url: String) {
        // Only the canAppShare=2 case does anything; it shows loading, then reads share_version
        // from a URL that has at least one query parameter.
        if (canAppShareOther) {
            loading()
            val query: Uri? = Uri.parse(url)
            val params = query?.queryParameterNames?.takeIf { it.isNotEmpty() }?.let { query }
            params?.getQueryParameter("share_version")
        }
    }
    // endregion

    // region Analytics

    // 读取页面埋点数据并上报
    private fun saveAnalytics() {
        // Expects a JSON result with "funnel" and "tree" arrays. Each funnel element goes to
        // process and each tree element to nonProcess, both with false, before closeWeb makes its
        // final true-flag calls.
        binding.webView.evaluateJavascript("h5UploadInsertCode()".toCallbackJs()) {
            val result = it.formatCallbackJs().toJsonElement()
            result.getJsonArray("funnel").forEach { element ->
                Analytics.with(mContext).process(element, false)
            }
            result.getJsonArray("tree").forEach { element ->
                Analytics.with(mContext).nonProcess(element, false)
            }
        }
    }
    // endregion
}
