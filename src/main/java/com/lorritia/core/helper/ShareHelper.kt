/*
 * Builds share requests for WeChat chats and timeline, WeChat Work, QQ, QZone and SMS, and posts a
 * share record to a REST service. Each go method checks that its target app (or an SMS handler) is
 * present, fills that SDK's message object and hands it off. If the check fails, it only shows a
 * toast. The WeChat shares rely on two private helpers: buildTransaction tags each request with a
 * timestamped id, and toBytes turns a scaled 150x150 thumbnail into PNG bytes. QQ and QZone
 * results come back through one shared listener that toasts the outcome, while save runs apart
 * from the share calls and does not report its result.
 */
package com.lorritia.core.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.lorritia.core.R
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.RestProvider
import com.google.gson.JsonObject
import com.hjq.toast.Toaster
import com.obmemex.model.ShareDao
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.authority
import com.obmemex.shared.helper.ext.fileProvider
import com.obmemex.shared.helper.ext.toJsonString
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaLink
import java.io.ByteArrayOutputStream
import java.io.File
import timber.log.Timber

/**
 * A new instance for each getInstance call, on the context given there. The QQ and QZone methods
 * cast ctx to Activity, so those calls need the sharing Activity to be passed there.
 */
class ShareHelper private constructor(private val ctx: Context) {
    /**
     * Created per instance; the third argument asks the WeChat SDK to check the app signature.
     */
    private val mWXApi = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID", true)
    private val mWWApi = WWAPIFactory.createWWAPI(ctx)
    /**
     * The third argument is the provider authority taken from the authority extension on ctx.
     */
    private val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx, ctx.authority())

    /**
     * 分享到微信
     *
     * @param title
     * @param description
     * @param url
     */
    fun goWeChat(title: String, description: String, url: String) {
        // 620823808: 所需的最低微信 SDK 版本
        if (mWXApi.isWXAppInstalled && mWXApi.wxAppSupportAPI >= 620823808) {
            // init WXWebpageObject and WXMediaMessage used by webpage share
            val wxWebpageObject = WXWebpageObject()
            wxWebpageObject.webpageUrl = url

            val wxMediaMessage = WXMediaMessage(wxWebpageObject)
            wxMediaMessage.title = title
            wxMediaMessage.description = description

            //设置缩略图
            val rawBitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.def_share_cmcc)
            // Scales to a fixed 150x150 whatever the source shape, so the aspect ratio is not
            // kept; the source is recycled right away since only the scaled copy is used.
            val thumbBmp = Bitmap.createScaledBitmap(rawBitmap, 150, 150, true)
            rawBitmap.recycle()
            // toBytes also recycles thumbBmp, so neither bitmap may be used after this line.
            wxMediaMessage.thumbData = thumbBmp.toBytes()

            val req = SendMessageToWX.Req()
            // Gives an id such as "webpage1234" when the clock reads 1234 ms.
            req.transaction = "webpage".buildTransaction()
            req.message = wxMediaMessage
            // WXSceneSession sends to a chat; the timeline variants differ from the chat shares
            // only in this scene value.
            req.scene = SendMessageToWX.Req.WXSceneSession

            mWXApi.sendReq(req)
        } else {
            // Also reached when WeChat is installed but below the minimum level, so one message
            // covers both cases.
            Toaster.show("您未安装微信或版本过低")
        }
    }

    /**
     * 分享到微信
     *
     * @param path
     */
    fun goWeChat(path: String) {
        // Unlike the webpage share, only installation is checked; the version level below only
        // decides how the image is referenced.
        if (mWXApi.isWXAppInstalled) {
            //初始化 WXImageObject 和 WXMediaMessage 对象
            val imageObject = WXImageObject()
            // 高版本微信通过 FileProvider 读取图片
            if (mWXApi.wxAppSupportAPI >= 654314752) {
                // Builds a content URI for the file through the fileProvider extension, passing
                // WeChat's package name.
                val imageContentUri = ctx.fileProvider("com.tencent.mm", File(path))
                imageObject.setImagePath(imageContentUri.toString())
            } else {
                // Below the threshold the raw file path is passed unchanged.
                imageObject.setImagePath(path)
            }
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject

            //设置缩略图
            val rawBitmap = BitmapFactory.decodeFile(path)
            // decodeFile returns null for a missing or undecodable file; the share then goes out
            // with no thumbnail instead of failing.
            if (rawBitmap != null) {
                val thumbBmp = Bitmap.createScaledBitmap(rawBitmap, 150, 150, true)
                rawBitmap.recycle()
                msg.thumbData = thumbBmp.toBytes()
            }

            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = "img".buildTransaction()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession

            //调用api接口发送数据到微信
            mWXApi.sendReq(req)
        } else {
            Toaster.show("您未安装微信或版本过低")
        }
    }

    /**
     * 分享到朋友圈
     *
     * @param path
     */
    fun goWeChatTimeLine(path: String) {
        if (mWXApi.isWXAppInstalled) {
            //初始化 WXImageObject 和 WXMediaMessage 对象
            val imageObject = WXImageObject()
            // 高版本微信通过 FileProvider 读取图片
            if (mWXApi.wxAppSupportAPI >= 654314752) {
                // Same URI-versus-path switch and threshold as the chat image share.
                val imageContentUri = ctx.fileProvider("com.tencent.mm", File(path))
                imageObject.setImagePath(imageContentUri.toString())
            } else {
                imageObject.setImagePath(path)
            }
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject

            //设置缩略图
            val rawBitmap = BitmapFactory.decodeFile(path)
            if (rawBitmap != null) {
                val thumbBmp = Bitmap.createScaledBitmap(rawBitmap, 150, 150, true)
                rawBitmap.recycle()
                msg.thumbData = thumbBmp.toBytes()
            }

            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = "img".buildTransaction()
            req.message = msg
            // The timeline scene is the only difference from the chat image share.
            req.scene = SendMessageToWX.Req.WXSceneTimeline

            //调用api接口发送数据到微信
            mWXApi.sendReq(req)
        } else {
            Toaster.show("您未安装微信或版本过低")
        }
    }

    /**
     * 分享到朋友圈
     *
     * @param title
     * @param description
     * @param url
     */
    fun goWeChatTimeLine(title: String, description: String, url: String) {
        // Same install and version gate as the chat webpage share; only the scene below differs.
        if (mWXApi.isWXAppInstalled && mWXApi.wxAppSupportAPI >= 620823808) {
            // init WXWebpageObject and WXMediaMessage used by webpage share
            val wxWebpageObject = WXWebpageObject()
            wxWebpageObject.webpageUrl = url

            val wxMediaMessage = WXMediaMessage(wxWebpageObject)
            wxMediaMessage.title = title
            wxMediaMessage.description = description

            //设置缩略图
            val rawBitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.def_share_cmcc)
            val thumbBmp = Bitmap.createScaledBitmap(rawBitmap, 150, 150, true)
            rawBitmap.recycle()
            wxMediaMessage.thumbData = thumbBmp.toBytes()

            val req = SendMessageToWX.Req()
            req.transaction = "webpage".buildTransaction()
            req.message = wxMediaMessage
            req.scene = SendMessageToWX.Req.WXSceneTimeline

            mWXApi.sendReq(req)
        } else {
            Toaster.show("您未安装微信或版本过低")
        }
    }

    /**
     * 分享到企业微信
     *
     * @param title
     * @param description
     * @param url
     */
    fun goWWeChat(title: String, description: String, url: String) {
        // Short-circuit order matters: registerApp runs only once the app is installed and
        // supports the API, and it runs again on every share; a false result from it also ends in
        // the not-installed toast.
        if (mWWApi.isWWAppInstalled && mWWApi.isWWAppSupportAPI && mWWApi.registerApp("YOUR_WW_APP_SCHEMA")) {
            val message = WWMediaLink().apply {
                this.thumbUrl = "https://cdn.example/static/img/logo.png"//缩略图url地址
                this.webpageUrl = url//分享的目标链接
                this.title = title//标题
                this.description = description//描述内容
                this.appPkg = "com.elnevel.sell"//应用包名
                this.appName = "移动大掌柜"//应用名
                this.appId = "YOUR_WW_APP_ID"//应用的唯一标识
                this.agentId = "YOUR_WW_AGENT_ID"//应用的AgentId
            }
            mWWApi.sendMessage(message)
        } else {
            Toaster.show("您未安装企业微信或版本过低")
        }
    }

    /**
     * 分享图片到QQ
     *
     * @param path
     */
    fun goQQ(path: String) {
        if (mTencent.isQQInstalled(ctx)) {
            val params = Bundle()
            // req_type selects the QQ share kind: the image share sends 5 with a local file path,
            // the link shares send 1 with title, summary, target URL and a remote image.
            params.putInt("req_type", 5)
            params.putString("imageLocalUrl", path)
            params.putString("appName", ctx.getString(R.string.app_name))
            params.putInt("cflag", 2)
            // The outcome is reported only through the toasts in qqListener.
            mTencent.shareToQQ(ctx as Activity, params, qqListener)
        } else {
            Toaster.show("您未安装QQ或版本过低")
        }
    }

    /**
     * 分享到QQ
     *
     * @param title
     * @param description
     * @param url
     */
    fun goQQ(title: String, description: String, url: String) {
        if (mTencent.isQQInstalled(ctx)) {
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", description)
            params.putString("targetUrl", url)
            params.putString("imageUrl", "https://cdn.example/static/img/logo.png")
            params.putString("appName", ctx.getString(R.string.app_name))
            mTencent.shareToQQ(ctx as Activity, params, qqListener)
        } else {
            Toaster.show("您未安装QQ或版本过低")
        }
    }

    /**
     * 分享到QQ空间
     *
     * @param title
     * @param description
     * @param url
     */
    fun goQZone(title: String, description: String, url: String) {
        if (mTencent.isQQInstalled(ctx)) {
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", description)
            params.putString("targetUrl", url)
            // QZone takes imageUrl as a string list, not a single string as in goQQ, and no
            // appName is sent.
            params.putStringArrayList("imageUrl", arrayListOf("https://cdn.example/static/img/logo.png"))
            mTencent.shareToQzone(ctx as Activity, params, qqListener)
        } else {
            Toaster.show("您未安装QQ或版本过低")
        }
    }

    /**
     * 使用短信分享
     *
     * @param title
     * @param description
     * @param url
     */
    fun goSms(title: String, description: String, url: String) {
        // smsto: with no number leaves the recipient for the user to pick.
        val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        // For title "A", description "B" and url "u" the body is "A", a newline, then "B
        // 点击查看详情：u".
        smsIntent.putExtra("sms_body", "$title\n$description 点击查看详情：$url")
        // Checking for a handler first avoids ActivityNotFoundException when no SMS app exists.
        if (smsIntent.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(smsIntent)
        } else {
            Toaster.show("未找到短信应用！")
        }
    }

    @SuppressLint("CheckResult")
    fun save(businessType: String, params: ShareDao?) {
        // A null record or a tariffCode of "-2" skips the upload entirely.
        if (params == null || params.tariffCode == "-2") return
        Timber.d("ShareDao：${params.toJsonString()} \nbusinessType：$businessType")
        val shareData = JsonObject().apply {
            this.addProperty("userName", UserPrefs.username)//分享人工号
            this.addProperty("businessType", businessType)
            // shareType is sent as an empty string whichever channel was used.
            this.addProperty("shareType", "")//分享方式
            // An empty id becomes "0" ("" is sent as "0", "12" stays "12"); a null id stays null,
            // which Gson stores as JSON null.
            this.addProperty("tariffId", params.tariffId?.ifEmpty { "0" })
            this.addProperty("tariffName", params.tariffName)//套餐名称
            this.addProperty("tariffCode", params.tariffCode)//套餐CODE
            // Same empty-to-"0" rule as tariffId, applied to the business id.
            this.addProperty("businessModuleId", params.businessId?.ifEmpty { "0" })
        }
        // The returned Disposable is dropped, hence the CheckResult suppression, and no callbacks
        // are attached, so the caller never learns the outcome.
        RestProvider.normalApiService.shareSave(RestConstant.parseJson(shareData)).subscribe()
    }

    /**
     * Appends current millis to the prefix: "img" at 1234 ms gives "img1234", and an empty prefix
     * yields just "1234". Two calls in the same millisecond with the same prefix give equal ids.
     */
    private fun String.buildTransaction(): String = if (this.isEmpty()) DateHelper.getNowMillis().toString() else this + DateHelper.getNowMillis()

    private fun Bitmap.toBytes(): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        this.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // The receiver is recycled here, so calling toBytes hands ownership of the bitmap to this
        // method.
        this.recycle()
        val result = baos.toByteArray()
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch only logs.
            baos.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
        return result
    }

    /**
     * Initialised during construction, after mTencent, so it is set before any QQ or QZone method
     * can pass it; one listener serves all those shares.
     */
    private val qqListener = object : IUiListener {
        override fun onComplete(o: Any) {
            Toaster.show("分享完成")
        }

        override fun onError(uiError: UiError) {
            Toaster.show("分享失败！${uiError.errorMessage}")
        }

        override fun onCancel() {
            Toaster.show("分享取消")
        }

        override fun onWarning(p0: Int) {
            // The warning code is not shown; every warning gets the same toast.
            Toaster.show("分享异常！")
        }
    }

    companion object {
        fun getInstance(ctx: Context) = ShareHelper(ctx)
    }
}
