/*
 * Drives a WebView. Page start and finish go to the optional listener, and when one is set the
 * base callbacks are skipped. Non-http(s) navigations go to the listener instead of loading. Image
 * requests whose URL contains a jpg, png or webp extension are fetched through Glide and served
 * re-encoded. Certain main-frame failures blank the page and show a toast. Interception falls back
 * to default WebView handling when it produces nothing or throws.
 */
package com.obmemex.shared.ui.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.toast.Toaster
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import timber.log.Timber

/**
 * @description WebViewClient
 */
class CustomWebClient @JvmOverloads constructor(
    private val listener: WebViewListener? = null
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        if (listener != null) {
            listener.onPageStarted(url, favicon)
        } else {
            super.onPageStarted(view, url, favicon)
        }
        Timber.tag("WebView2").i("onPageStarted")
    }

    override fun onPageFinished(view: WebView?, url: String) {
        if (listener != null) {
            listener.onPageFinished(url)
        } else {
            super.onPageFinished(view, url)
        }
        Timber.tag("WebView2").i("onPageFinished")
        // Runs the script held in WebConstants.injectInputFileByTag on every finished page,
        // including about:blank after an error, and only logs its result.
        view?.evaluateJavascript(WebConstants.injectInputFileByTag) { result ->
            Timber.tag("WebView2").i("Inject File:${result}")
        }
    }



    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        // URLUtil.isNetworkUrl accepts only http and https, so tel:123 goes to the listener and
        // returning true stops the load. A null request becomes the text "null" and is treated the
        // same way.
        return if (!URLUtil.isNetworkUrl(url)) {
            listener?.onExternalPageRequest(url)
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Follows the same rule for the older overload; a null URL reaches the listener as an
        // empty string.
        return if (!URLUtil.isNetworkUrl(url)) {
            listener?.onExternalPageRequest(url ?: "")
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    @RequiresApi(21)
    @SuppressLint("CheckResult")
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
        // Both overloads funnel into the string version, so image handling has one path.
        return shouldInterceptRequest(view, request?.url.toString())
    }

    @Suppress("DEPRECATION")
    @SuppressLint("CheckResult")
    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        the@ try {
            val resourceResponse: WebResourceResponse //声明WebResourceResponse
            var mWebResourceResponse: WebResourceResponse? = null
            val bitmap: Bitmap //声明Bitmap对象
            //根据URL后缀判断
            if (!url.isNullOrEmpty() && (url.lowercase().contains(".jpg") || url.lowercase()
                    .contains(".jpeg"))
            ) {
                // The blocking get() works because WebView calls shouldInterceptRequest off the
                // main thread. DiskCacheStrategy.ALL lets repeat requests come from Glide's disk
                // cache.
                bitmap = Glide.with(view).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).submit().get()
                val inputStream = getBitmapInputStream(bitmap, Bitmap.CompressFormat.JPEG)
                resourceResponse = WebResourceResponse("image/jpg", "UTF-8", inputStream)
                mWebResourceResponse = resourceResponse
            } else if (!url.isNullOrEmpty() && url.lowercase().contains(".png")) {
                bitmap = Glide.with(view).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).submit().get()
                val inputStream = getBitmapInputStream(bitmap, Bitmap.CompressFormat.PNG)
                resourceResponse = WebResourceResponse("image/png", "UTF-8", inputStream)
                mWebResourceResponse = resourceResponse;
            } else if (!url.isNullOrEmpty() && url.lowercase().contains(".webp")) {
                bitmap = Glide.with(view).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(url).submit().get()
                // API 30 and later use WEBP_LOSSY; older versions use the WEBP format constant.
                mWebResourceResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val inputStream = getBitmapInputStream(bitmap, Bitmap.CompressFormat.WEBP_LOSSY)
                    WebResourceResponse("image/webp", "UTF-8", inputStream)
                } else {
                    val inputStream = getBitmapInputStream(bitmap, Bitmap.CompressFormat.WEBP)
                    WebResourceResponse("image/webp", "UTF-8", inputStream)
                }
            }
            return mWebResourceResponse ?: super.shouldInterceptRequest(view, url)
        } catch (e: Exception) {
            // Any failure, such as a Glide load or decode error, hands the request back to the
            // WebView to fetch normally.
            return super.shouldInterceptRequest(view, url)
        }
    }

    /**
     * Compresses the whole bitmap into memory at quality 98 and wraps the bytes in a stream. PNG
     * is lossless and ignores the quality value.
     */
    private fun getBitmapInputStream(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat): InputStream {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(compressFormat, 98, outputStream)
        val buffer = outputStream.toByteArray()
        return ByteArrayInputStream(buffer)
    }

    // 此方法用来处理证书验证。
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Only cancels: no log, listener call or toast happens on this path.
        handler?.cancel()// 证书校验失败时取消加载
    }

    /**
     * 当WebResource请求失败时会回调该方法
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Timber.tag("WebView2").e("onReceivedError: $errorCode description: $description")
        // Only these three codes show a toast; all other errors are just logged.
        if (ERROR_HOST_LOOKUP == errorCode || ERROR_CONNECT == errorCode || ERROR_TIMEOUT == errorCode) {
            toastError(errorCode, view)
        }
    }

    /**
     * 当 WebResource 加载失败时会回调这个方法
     * 失败的地址不一定是当前加载的地址，也有可能是一个子资源的地址，所以要根据isForMainFrame判断一下是否是主框架的地址
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Timber.tag("WebView2").e("onReceivedError2: ${error?.errorCode} description: ${error?.description}")
        //这里只处理当前请求为主链接时的error情况，子链接的错误不处理
        if (request?.isForMainFrame == true) {
            // A null error maps to code -1, which is none of the toast codes, so it is only
            // logged.
            onReceivedError(view, error?.errorCode ?: -1, error?.description.toString(), request?.url.toString())
        } else {
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * 当 WebResource请求失败 并且返回了 Http状态码时回调的方法 比如404
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        Timber.tag("WebView2").e("onReceivedError3: ${errorResponse?.statusCode} description: ${errorResponse}")
        val statusCode = errorResponse?.statusCode
        // Subresource HTTP errors, such as a 404 for an image inside the page, are only logged.
        if (statusCode != null && request?.isForMainFrame == true) {
            // Only these two codes on the main page trigger toastError; any other status is just logged.
            when (statusCode) {
                404->toastError(statusCode, view)
                500->toastError(statusCode, view)
                else ->{
                }
            }
        }
    }

    /**
     * Clears the cache, including disk files, then replaces the failed page with about:blank. That
     * load fires onPageStarted and onPageFinished again, so the listener also sees about:blank.
     */
    private fun toastError(errorCode: Int, view: WebView?) {
        view?.clearCache(true)
        view?.loadUrl("about:blank")
        Toaster.showLong("页面加载出现异常！($errorCode)")
    }

}
