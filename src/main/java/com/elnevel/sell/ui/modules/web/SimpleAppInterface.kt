/*
 * Lets pages in a WebView2 open native screens, start sharing and take screenshots through methods
 * exposed to JavaScript. The WebView calls @JavascriptInterface methods on a background thread, so
 * most methods here post their work to the handler from getUiHandler() before they touch the
 * activity. Most methods build an Intent with extras and start a target activity. The share and
 * screenshot entry points go through runScreenshot, which does one of two things: it captures the
 * window with Falcon and passes the file to ShareHelper.goWeChat, or it runs a Screenshot on
 * webView and opens ScreenshotShareActivity with the saved path. mScreenshot keeps the most recent
 * Screenshot so that onDestroy can release it.
 */
package com.elnevel.sell.ui.modules.web

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import com.elnevel.sell.R
import com.elnevel.sell.ui.activitys.AboutActivity
import com.elnevel.sell.ui.base.ActivityHelper
import com.elnevel.sell.ui.modules.cloud.CloudSubActivity
import com.elnevel.sell.ui.modules.login.LoginActivity
import com.elnevel.sell.ui.modules.oao.OAOActivity
import com.elnevel.sell.ui.modules.share.ScreenshotShareActivity
import com.elnevel.sell.ui.modules.share.WebShareDialog
import com.elnevel.sell.ui.modules.talent.TalentActivity
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.ElectronicSignCallback
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.ShareHelper
import com.lorritia.core.helper.Web2AppInterface
import com.lorritia.core.helper.WebCallback
import com.lorritia.core.provider.screenshot.Screenshot
import com.lorritia.core.provider.screenshot.callback.ScreenshotListener
import com.hjq.toast.Toaster
import com.obmemex.model.ShareDao
import com.obmemex.model.VideoItem
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.customDialog
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getBoolean
import com.obmemex.shared.helper.ext.getJsonObject
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.isJson
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.prefs.SpHelper
import com.obmemex.shared.ui.webview.WebView2
import com.jraska.falcon.Falcon
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

open class SimpleAppInterface @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    webView: WebView2,
    callback: WebCallback? = null,
    signCallback: ElectronicSignCallback? = null
) : Web2AppInterface(activity, webView, callback, signCallback) {

    /**
     * Null until the page first asks for a screenshot; each request replaces it.
     */
    private var mScreenshot: Screenshot? = null

    /**
     * ActivityHelper.goHome is posted instead of called directly, so it does not run on the
     * JavaScript bridge thread.
     */
    private fun goToHome() {
        getUiHandler().post { ActivityHelper.goHome(activity) }
    }

    /**
     * The argument is only logged; this method and buyphone both end in goToHome.
     */
    @JavascriptInterface
    fun exitWeb(string: String?) {
        Timber.i("exitWeb: $string")
        goToHome()
    }

    @JavascriptInterface
    fun buyphone() {
        goToHome()
    }

    /**
     * Starts AboutActivity with an empty extras bundle.
     */
    @JavascriptInterface()
    fun updateApp() {
        getUiHandler().post {
            val intent: Intent = Intent(activity, AboutActivity::class.java)
            intent.putExtras(bundleOf())
            activity.startActivity(intent)
        }
    }

    /**
     * The URL is passed under the "web_url" key and is not checked here.
     */
    @JavascriptInterface
    fun jumpOAOWeb(bossUrl: String) {
        Timber.d("jumpOAOWeb：%s", bossUrl)
        getUiHandler().post {
            val intent: Intent = Intent(activity, OAOActivity::class.java)
            intent.putExtra("web_url", bossUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * The page can pass allow_screenshots explicitly; the one-argument overload below always sends
     * false.
     */
    @JavascriptInterface
    fun jumpOtherWeb(url: String, allowScreenshots: Boolean) {
        Timber.d("jumpOtherWeb：$url allowScreenshots：$allowScreenshots")
        getUiHandler().post {
            val intent: Intent = Intent(activity, CloudSubActivity::class.java)
            intent.putExtras(bundleOf(
                "web_url" to url,
                "allow_screenshots" to allowScreenshots))
            activity.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun jumpOtherWeb(url: String) {
        Timber.d("jumpOtherWeb：%s", url)
        getUiHandler().post {
            val intent: Intent = Intent(activity, CloudSubActivity::class.java)
            intent.putExtras(bundleOf(
                "web_url" to url,
                "allow_screenshots" to false))
            activity.startActivity(intent)
        }
    }

    /**
     * The toast appears at once, on the calling thread. The flags bring an existing LoginActivity
     * to the front and clear the activities above it. The current activity then finishes.
     */
    @JavascriptInterface
    fun jumpToSignin(tagStr: String) {
        Timber.d("jumpToSignin：$tagStr")
        Toaster.show("登录到期失效或请确认工号是否已登录CRM系统！")
        getUiHandler().post {
            val intent: Intent = Intent(activity, LoginActivity::class.java)
            intent.putExtras(bundleOf())
            activity.startActivity(intent.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            activity.supportFinishAfterTransition()
        }
    }

    /**
     * The phone number is checked on the UI thread. A valid number sets the global tariff code
     * before TransferNetPkgsActivity starts, and virtual_emp_code is sent as an empty string. An
     * invalid number only shows a toast that includes the number.
     */
    @JavascriptInterface
    fun transferNetHandle(phone: String) {
        getUiHandler().post {
            if (InputHelper.isPhoneNumber(phone)) {
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK)
                val intent: Intent = Intent(activity, TransferNetPkgsActivity::class.java)
                intent.putExtras(bundleOf(
                    "phone_number" to phone,
                    "virtual_emp_code" to ""))
                activity.startActivity(intent)
            } else {
                Toaster.show("入网号码无效：$phone")
            }
        }
    }

    /**
     * Takes the WeChat path in runScreenshot: a full-window capture rather than a WebView capture.
     */
    @JavascriptInterface
    fun errorShare() {
        getUiHandler().post { runScreenshot(true) }
    }

    /**
     * Opens TalentActivity with a VideoItem under "extra" only when isDetail is true and
     * videoPostDetail is present. Any other input, including empty text, non-JSON text or
     * {"isDetail":false}, opens it with no extras.
     */
    @JavascriptInterface
    fun goTalentShowVideo(jsonString: String) {
        getUiHandler().post {
            Timber.d("goTalentShowVideo: $jsonString")
            if (jsonString.isEmpty() || !jsonString.isJson()) {
                val intent: Intent = Intent(activity, TalentActivity::class.java)
                intent.putExtras(bundleOf())
                activity.startActivity(intent)
                return@post
            }
            val jsonObject = JsonHelper.parseObject(jsonString)
            val videoPostDetail = jsonObject.getJsonObject("videoPostDetail")
            val isDetail = jsonObject.getBoolean("isDetail", false)
            if (isDetail && !videoPostDetail.isNull()) {
                val intent: Intent = Intent(activity, TalentActivity::class.java)
                intent.putExtras(bundleOf(
                    "extra" to JsonHelper.toClass(videoPostDetail, VideoItem::class.java)))
                activity.startActivity(intent)
                return@post
            }
            val intent: Intent = Intent(activity, TalentActivity::class.java)
            intent.putExtras(bundleOf())
            activity.startActivity(intent)
        }
    }

    /** shareType = 1, 图片分享  */
    @JavascriptInterface
    fun shareToWeChat(jsonString: String) {
        getUiHandler().post {
            Timber.d("shareToWeChat: $jsonString")
            if (jsonString.isNotEmpty() && jsonString.isJson()) {
                val jsonObject = JsonHelper.parseObject(jsonString)
                // shareType is compared as the string "1". Any other value, or a missing one,
                // takes the link-only dialog below.
                if (jsonObject.getString("shareType") == "1") { //图片分享
                    try {
                        val imageBase64 = jsonObject.getString("image")
                        // Removes a data-URL prefix such as "data:image/png;base64," so that only
                        // the payload is decoded. Text without a prefix passes through unchanged.
                        // Invalid Base64 throws, and the catch below reports that as a share
                        // failure.
                        val base64 = imageBase64.replace("^data:image/[a-z]+;base64,".toRegex(), "")
                        val decodedString = Base64.decode(base64, Base64.DEFAULT)
                        // The temp file goes in cacheDir and always gets a .PNG suffix, whatever
                        // image format the decoded bytes hold.
                        val imageFile =
                            File.createTempFile("IMG_${DateHelper.getFileTime()}",
                                ".PNG", activity.cacheDir)
                        val fos = BufferedOutputStream(FileOutputStream(imageFile))
                        fos.write(decodedString)
                        val dao =
                            ShareDao().create(jsonObject.getString("title"),
                                jsonObject.getString("desc"), jsonObject.getString("url"))
                        // customDialog can return null; dismissOnTouchOutside and isLightStatusBar
                        // apply only when it does not.
                        activity.customDialog(
                            WebShareDialog(activity, dao, imageFile.absolutePath)
                        )?.dismissOnTouchOutside(true)?.isLightStatusBar(true)
                        // Closing the stream flushes the buffered bytes into imageFile.
                        fos.close()
                    } catch (e: Exception) {
                        Toaster.show("分享失败")
                        Timber.e(e)
                    }
                } else {
                    val dao = ShareDao().create(jsonObject.getString("title"),
                        jsonObject.getString("desc"), jsonObject.getString("url"))
                    activity.customDialog(WebShareDialog(activity, dao))
                }
            } else {
                Toaster.show("分享失败(参数异常)")
            }
        }
    }

    /**
     * width and height are only logged. The capture always targets webView through
     * runScreenshot(false).
     */
    @JavascriptInterface
    fun webScreenshots(width: Int, height: Int) {
        Timber.d("width:$width height:$height")
        getUiHandler().post { runScreenshot(false) }
    }

    /**
     * Falcon draws the activity's window into a path from FileHelper. The absolute path is
     * returned as soon as the call returns.
     */
    private fun takeScreenshot(): String {
        val filePath = FileHelper.generateScreenshotPath()
        Falcon.takeScreenshot(activity, filePath)
        return filePath.absolutePath
    }

    /**
     * 拉起截屏
     * @param errorShare 异常截屏分享
     */
    private fun runScreenshot(errorShare: Boolean) {
        // true comes from errorShare (a full-window capture sent to WeChat); false comes from
        // webScreenshots (a WebView capture opened in ScreenshotShareActivity).
        if (errorShare) {
            // "per_wechat" defaults to true, so the permission message shows on the first error
            // share. Confirming stores false, and later calls skip the dialog. Cancelling does
            // nothing and stores nothing, so the dialog shows again next time.
            if (SpHelper.mv.decodeBool("per_wechat", true)) {
                activity.dialog(
                    activity.getString(R.string.permission_wechat_packages_message),
                    {
                        // The capture runs on the handler 10 ms after the confirm callback, not
                        // inside it.
                        getUiHandler().postDelayed({
                            SpHelper.set("per_wechat", false)
                            ShareHelper.getInstance(activity).goWeChat(takeScreenshot())
                        }, 10)
                    }, {})
            } else {
                getUiHandler().postDelayed({
                    ShareHelper.getInstance(activity).goWeChat(takeScreenshot())
                }, 10)
            }
        } else {
            // Builds the capture against webView, keeps it in mScreenshot for onDestroy, and
            // starts it with go().
            mScreenshot = Screenshot.Builder(activity).setTarget(webView)
                .setScreenshotListener(object : ScreenshotListener {
                    // On success the page's stopScreenshots() is called first. About 20 ms later
                    // the saved file path is passed to ScreenshotShareActivity under "extra".
                    override fun successfully(absPath: String, bitmap: Bitmap, longScreenshot: Boolean) {
                        Toaster.show("截图成功！")
                        webView.evaluateJavascript("stopScreenshots()")
                        getUiHandler().postDelayed({
                            val intent: Intent = Intent(activity, ScreenshotShareActivity::class.java)
                            intent.putExtras(bundleOf("extra" to absPath))
                            activity.startActivity(intent)
                        }, 20)
                    }

                    override fun failed(throwable: Throwable?) {
                        // The toast shows the throwable's message, which may be null when no
                        // throwable or message is given.
                        Toaster.show(throwable?.message)
                    }

                    override fun start() {
                    }
                })
                .build()
            mScreenshot?.go()
        }
    }

    /**
     * super.onDestroy runs first, then the last Screenshot is destroyed; if none was ever built,
     * nothing more happens.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mScreenshot?.destroy()
    }
}
