/*
 * Builds a centered XPopup dialog that shows an optional message and up to three buttons, each
 * hidden when its text is null or empty. Size caps are computed once in init and read back through
 * the max-width and max-height overrides. onCreate binds the views and wires the clicks. Without
 * an action listener, the action button screenshots the hosting activity and sends it to a WeChat
 * chat through shareImage, goWeChat and toBytes in turn. The binding exists only between onCreate
 * and onDismiss.
 */
package com.obmemex.shared.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import com.lorritia.shared.R
import com.lorritia.shared.databinding.CustomCenterDialogBinding
import com.hjq.toast.Toaster
import com.obmemex.shared.Constants
import com.obmemex.shared.SharedApp
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.fileProvider
import com.obmemex.shared.helper.ext.getAppHeight
import com.obmemex.shared.helper.ext.getAppWidth
import com.obmemex.shared.helper.ext.getNavBarHeight
import com.obmemex.shared.helper.ext.getStatusBarHeight
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.helper.prefs.SpHelper
import com.jraska.falcon.Falcon
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import timber.log.Timber

/**
 * Null or empty text hides the matching view; actionText defaults to null, so the action button
 * stays hidden unless asked for.
 */
class CustomCenterDialog(
    ctx: Context,
    private val message: CharSequence? = "",
    private val confirmText: CharSequence? = "确定",
    private val cancelText: CharSequence? = "取消",
    private val actionText: CharSequence? = null,
    private val confirmListener: (() -> Unit)? = null,
    private val cancelListener: (() -> Unit)? = null,
    private val actionListener: (() -> Unit)? = null,
) : CenterPopupView(ctx) {
    private var mMaxHeight = 0
    private var mMaxWidth = 0
    private var _binding: CustomCenterDialogBinding? = null
    private val binding get() = _binding!!

    init {
        // Usable height leaves out the system bars: app height 2000, status bar 80 and nav bar 120
        // give 1800, so mMaxHeight becomes 1632 after the 168 margin.
        val phoneHeight =
            getAppHeight(context) - getStatusBarHeight(context) - getNavBarHeight(context)
        mMaxHeight = phoneHeight - 168
        // Tablets use 1.2 of the app width in portrait and 0.5 in landscape; other devices use
        // 0.56, so a width of 1080 gives 604.
        mMaxWidth = if (SharedApp.isTablet) {
            (getAppWidth(context) * if (SharedApp.isPortrait) 1.2 else 0.5).toInt()
        } else {
            (getAppWidth(context) * 0.56).toInt()
        }
        addInnerContent()
    }

    override fun getMaxWidth(): Int {
        return if (SharedApp.isLandscape) mMaxWidth else super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return when {
            // Only messages longer than 650 characters get the screen-based cap, and the empty
            // check also makes message non-null here.
            !message.isNullOrEmpty() && message.length > 650 -> mMaxHeight
            else -> super.getMaxHeight()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.custom_center_dialog

    override fun onCreate() {
        super.onCreate()
        // popupImplView is inflated by this point; reading binding before here or after onDismiss
        // throws.
        _binding = CustomCenterDialogBinding.bind(popupImplView)

        binding.tvContent.showOrHide(message.isNullOrEmpty().not())
        binding.tvContent.text = message
        binding.tvContent.highlightColor = Color.TRANSPARENT
        // Lets clickable spans in the message respond to taps, and the transparent highlight hides
        // the flash on the tapped text.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        binding.xpopupDivider3.showOrHide(actionText.isNullOrEmpty().not())
        binding.tvAction.showOrHide(actionText.isNullOrEmpty().not())
        binding.tvAction.text = "$actionText"
        binding.tvAction.setThrottleClickListener {
            if (actionListener != null) {
                actionListener.invoke()
            } else {
                // per_wechat defaults to true, so the first share shows an explanatory dialog;
                // confirming it shares and clears the flag, and later taps share directly.
                if (SpHelper.getBoolean("per_wechat", true)) {
                    activity.dialog(content = "移动大掌柜需您授予应用列表权限，该权限开启后将用于微信分享和微信分发功能",
                        onPositive = {
                            shareImage(it)
                            SpHelper.set("per_wechat", false)
                        }, {})
                } else {
                    shareImage(it)
                }
            }
        }

        binding.xpopupDivider2.showOrHide(cancelText.isNullOrEmpty().not())
        binding.tvCancel.showOrHide(cancelText.isNullOrEmpty().not())
        binding.tvCancel.text = cancelText
        binding.tvCancel.setThrottleClickListener {
            // cancelListener runs only once the dismissal has finished.
            dismissWith {
                cancelListener?.invoke()
            }
        }

        binding.xpopupDivider3.showOrHide(confirmText.isNullOrEmpty().not())
        binding.tvConfirm.showOrHide(confirmText.isNullOrEmpty().not())
        binding.tvConfirm.text = confirmText
        binding.tvConfirm.setThrottleClickListener {
            // With autoDismiss off, a confirm tap calls confirmListener without dismissing.
            if (popupInfo.autoDismiss) {
                dismissWith {
                    confirmListener?.invoke()
                }
            } else {
                confirmListener?.invoke()
            }
        }
    }

    private fun shareImage(view: View?) {
        val appId = "YOUR_WECHAT_APP_ID"
        val wxApi = WXAPIFactory.createWXAPI(context, appId, true)
        val file = FileHelper.generateScreenshotPath()
        // Requires an Activity context; any other context type throws ClassCastException here.
        Falcon.takeScreenshot(context as Activity, file)
        val path = file.absolutePath
        Timber.d("Screenshot: %s", path)
        // Sending waits 10 ms on the clicked view; with a null view nothing is sent.
        view?.postDelayed({
            goWeChat(wxApi, path)
        }, 10)
    }

    private fun goWeChat(wxApi: IWXAPI, path: String) {
        if (wxApi.isWXAppInstalled) {
            val imageObj = WXImageObject()
            // Newer WeChat versions receive the image through a FileProvider uri
            if (wxApi.wxAppSupportAPI >= 0x27000D00) {
                imageObj.imagePath = fileProvider(
                    context, "com.tencent.mm", File(path)
                ).toString()
            } else {
                imageObj.imagePath = path
            }
            val mmsg = WXMediaMessage()
            mmsg.mediaObject = imageObj
            // The full screenshot is decoded only to build a square SHARE_THUMB_SIZE thumbnail,
            // then recycled at once.
            val bmp = BitmapFactory.decodeFile(path)
            val thumb = Bitmap.createScaledBitmap(bmp, Constants.SHARE_THUMB_SIZE, Constants.SHARE_THUMB_SIZE, true)
            bmp.recycle()
            mmsg.thumbData = toBytes(thumb)
            val req = SendMessageToWX.Req().apply {
                // Each request is tagged with the current millisecond, and WXSceneSession targets
                // a chat session.
                transaction = "img" + DateHelper.getNowMillis()
                this.message = mmsg
                scene = SendMessageToWX.Req.WXSceneSession
            }
            wxApi.sendReq(req)
        } else {
            Toaster.show("您未安装微信或版本过低")
        }
    }

    private fun toBytes(bmp: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG ignores the quality value. The bitmap is recycled on the next line, so callers must
        // not use it after passing it in.
        bmp.compress(Bitmap.CompressFormat.PNG, 98, baos)
        bmp.recycle()
        val result = baos.toByteArray()
        try {
            // A close failure is only logged; the bytes are still returned.
            baos.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
        return result
    }

    override fun onDismiss() {
        super.onDismiss()
        _binding = null
    }
}
