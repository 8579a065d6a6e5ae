/*
 * A WebView subclass that sets its page settings when it is built, handles downloads and long
 * presses itself, and starts assisted location only once the "agree_privacy" flag is true. Callers
 * attach it to an activity through setListener, which installs the web clients and makes the view
 * a lifecycle observer. After that, the activity's resume and pause reach the WebView, and its
 * destroy clears the picker constants and runs destroyWeb. goUrl turns relative paths into full
 * URLs. Downloads and long-pressed images both wait for a confirmation dialog first.
 */
package com.obmemex.shared.ui.webview

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.amap.api.location.AMapLocationClient
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.formatFileSize
import com.obmemex.shared.helper.ext.getDomainName
import com.obmemex.shared.helper.prefs.SpHelper

import timber.log.Timber

@SuppressLint("SetJavaScriptEnabled")
class WebView2 @JvmOverloads constructor(private val ctx: Context, attrs: AttributeSet?=null) : WebView(ctx,attrs), DownloadListener, View.OnLongClickListener, DefaultLifecycleObserver {

    /**
     * This is set only when the privacy flag was true at construction, so destroyWeb checks
     * isInitialized before stopping it.
     */
    private lateinit var mLocationClient: AMapLocationClient
    /**
     * This stays null until setListener runs, and until then isFullscreen reports false.
     */
    private var mCustomWebChromeClient: CustomWebChromeClient? = null

    init {
        isFocusable = true
        isSaveEnabled = true
        isFocusableInTouchMode = true
        setBackgroundColor(Color.WHITE)
        setPadding(0, 0, 0, 0)
        // init runs the settings before the download and long-press listeners are registered.
        makeReadySettings()

        setDownloadListener(this)
        setOnLongClickListener(this@WebView2) //自定义长按识别菜单
        // If the flag is false, no location client is ever created for this instance.
        if (SpHelper.getBoolean("agree_privacy")) {
            mLocationClient = AMapLocationClient(ctx)
            mLocationClient.startAssistantLocation(this@WebView2) //启动辅助定位
        }
    }
    // <editor-fold defaultstate="collapsed" desc="设置">
    /**
     * Webview是否全屏
     */
    fun isFullscreen(): Boolean {
        return if (mCustomWebChromeClient != null) {
            mCustomWebChromeClient!!.isFullscreen
        } else {
            false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun makeReadySettings() {
        getSettings().javaScriptEnabled = true // 启用js
        getSettings().setSupportZoom(true) // 支持缩放
        getSettings().builtInZoomControls = true // 启用内置缩放装置
        getSettings().displayZoomControls = false // 禁用放大缩小按钮
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //兼容Https
        setLayerType(View.LAYER_TYPE_HARDWARE, null) //开启硬件加速
        getSettings().textZoom = 100 // 设置字体缩放倍数

        getSettings().databaseEnabled = true // 启用数据库
        getSettings().loadsImagesAutomatically = true // 加载图像
        getSettings().setSupportMultipleWindows(false)
        getSettings().blockNetworkImage = false// 是否显示网络图像
        getSettings().allowFileAccess = true // 设置可以访问文件
        getSettings().allowFileAccessFromFileURLs = false //禁止js访问file
        getSettings().allowUniversalAccessFromFileURLs = false //禁止跨域

        getSettings().javaScriptCanOpenWindowsAutomatically = true // 支持通过JS打开新窗口
        getSettings().mediaPlaybackRequiresUserGesture = false // 开放媒体播放限制
        getSettings().layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING // 文字自动缩放
        getSettings().loadWithOverviewMode = true
        getSettings().useWideViewPort = true // 缩放至屏幕的大小
        // 开启 DOM storage API 功能
        getSettings().domStorageEnabled = true
        getSettings().setNeedInitialFocus(true)
        getSettings().defaultFontSize = 16 // 设置默认字体大小
        getSettings().minimumFontSize = 12 // 设置最小字体大小
        getSettings().setGeolocationEnabled(true)
        // Third-party cookie acceptance is set per WebView, so it is enabled on this instance.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true) //cookie获取开关
        Timber.tag(TAG).i("UserAgentString：\n${getSettings().userAgentString}")
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="加载">
    fun evaluateJavascript(script: String) {
        evaluateJavascript(script, null)
    }

    fun addJsInterface(obj: Any) {
        // Page scripts reach obj under the name "client".
        addJavascriptInterface(obj, "client")
    }

    fun goUrl(url: String?="") {
        val nativeUrl = when {
            url == null -> null
            !URLUtil.isNetworkUrl(url) -> RestConstants.HostUrl + url //本地地址直接加主域名即可
            else -> url//地址不变
        }
        if (nativeUrl != null) loadUrl(nativeUrl) else Toaster.show("非法访问！")
        Timber.i("""url：(Size:${url?.length ?: 0}) $url
loadUrl：(Size:${nativeUrl?.length ?: 0}) $nativeUrl""")
    }


    /**
     * Unlike goUrl, this adds no host prefix, so file and other non-network URLs load as given.
     */
    fun goFile(url: String?="") {
        if (url != null) loadUrl(url) else Toaster.show("非法访问！")
        Timber.i("""url：(Size=${url?.length}) $url
loadUrl：(Size=${url?.length}) $url""")
    }

    @JvmOverloads
    fun reLoad(clearCache:Boolean=true) {
        // Passing true also drops the disk cache files, so the reload fetches fresh resources.
        if (clearCache) clearCache(true)
        stopLoading()
        reload()
        Timber.i("reload：(clearCache=$clearCache)")
    }

    /**
     * 从活动返回数据监听
     *
     * @param activityRef 活动对象
     * @param listener    返回监听器
     */
    @JvmOverloads
    fun setListener(activityRef: AppCompatActivity?=null, listener: WebViewListener?=null, webVideoOwner: VideoWebViewOwner?=null,enableBug5497: Boolean? = true) {
        // When activityRef is null, the whole setup is skipped and no clients are installed.
        activityRef?.apply {
            // Removing the observer before adding it keeps repeated calls from registering it
            // twice.
            lifecycle.removeObserver(this@WebView2)
            lifecycle.addObserver(this@WebView2)
            webViewClient = CustomWebClient(listener)
            // The client is kept in a field so that isFullscreen and destroyWeb can reach it
            // later.
            mCustomWebChromeClient = CustomWebChromeClient(activityRef, this@WebView2, listener, webVideoOwner)
            webChromeClient = mCustomWebChromeClient
            // 设置WebChromeClient类
            AndroidBug5497Workaround.assistActivity(this, enableBug5497)
        }
    }

    /**
     * 支持网页返回
     */
    fun back(activity: AppCompatActivity?) {
        activity?.apply {
            // This steps back through page history first and closes the activity only when there
            // is none.
            if (canGoBack()) goBack() else {
                supportFinishAfterTransition()//延迟关闭页面，可以正常播放界面的退出动画
            }
        }
    }

    /**
     * 自定义文件下载，确认后交给系统下载管理器
     */
    override fun onDownloadStart(url: String?, user_agent: String?, content_disposition: String?, mimetype: String?, contentLength: Long) {
        // The file name is guessed from the Content-Disposition header, the URL and the MIME type.
        val filename = URLUtil.guessFileName(url, content_disposition, mimetype)
        // Nothing is enqueued until the user confirms, and the negative action does nothing.
        ctx.dialog("确定要下载来自(${originalUrl?.getDomainName()})的$filename[${contentLength.formatFileSize()}]吗？", {
            val request = DownloadManager.Request(Uri.parse(url))
            request.setMimeType(mimetype)
            // The page's cookies and user agent are forwarded so the download request carries the
            // same session as the page.
            val cookies = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookies)
            request.addRequestHeader("User-Agent", user_agent)
            request.setDescription("网页下载文件中...")
            request.setTitle(filename)
            request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            // The file is saved in the public Downloads directory under the guessed name.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, filename
            )
            val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)
            Toaster.show("开始下载...")
        }, {})
    }
    /**
     * 长按图片时提示下载
     *
     * @param v View
     * @return Boolean
     */
    override fun onLongClick(v: View): Boolean {
        val result = hitTestResult
        //获取图片路径
        if (result.type == HitTestResult.IMAGE_TYPE || result.type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            result.extra?.let { imgUrl ->
                ctx.dialog("确定下载当前文件？", {
                    FileHelper.saveBase64(ctx,imgUrl)
                }, {})
            }
        }
        // Returning false leaves the long press unconsumed, so the default long-press handling
        // still runs.
        return false
    }

    fun destroyWeb() {
        if (::mLocationClient.isInitialized) {
            mLocationClient.stopLocation() //停止定位
            mLocationClient.stopAssistantLocation() //停止辅助定位
        }
        try {
            // This calls WebView.onPause. The cast throws when there is no parent, the catch
            // absorbs it, and the second block still runs.
            onPause()
            (parent as ViewGroup).removeAllViews()
        } catch (_: Exception) { }
        try {
            // This is a separate try so that the chrome client and WebView are torn down even if
            // detaching failed.
            mCustomWebChromeClient?.destroy()
            removeAllViews()
            destroy()
        } catch (_: Exception) { }
    }

    override fun onResume(owner: LifecycleOwner) {
        owner.apply { Timber.d("onResume:${this::class.java.name}") }
        // The WebView qualifier picks the view's own onResume() over the observer callback being
        // overridden.
        super<WebView>.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        owner.apply { Timber.d("onPause:${this::class.java.name}") }
        // The WebView qualifier picks the view's own onPause() and not this observer callback.
        super<WebView>.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        //清空网页选择器数据
        WebConstants.WEB_PICKER_ID = ""
        WebConstants.WEB_PICKER_MODE = ""
        destroyWeb()
    }
    // </editor-fold>
    override fun onCheckIsTextEditor(): Boolean {
        // Returning true makes this view report itself as a text editor to the input method
        // system.
        return true
    }
}
