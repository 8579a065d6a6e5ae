/*
 * Connects a WebView2 page to native Android UI: a progress bar, page titles, fullscreen video,
 * JavaScript dialogs, geolocation and media permission prompts, and file uploads. An upload starts
 * in onShowFileChooser, which stores the page's callback and reads the input's settings with
 * JavaScript. mediaPicker then sends the request to the system file chooser, the in-app media
 * picker or the camera. Every one of these ends in fileUploadCallback or fileUploadCancel, which
 * answer the stored callback and clear it. maxMedia and lastCameraFile carry values from the
 * launching method to its result handler.
 */
package com.obmemex.shared.ui.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.inputDialog
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.toInt
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.provider.image.picker.Files
import com.obmemex.shared.provider.image.picker.Intents
import com.obmemex.shared.provider.image.picker.MediaFile
import com.obmemex.shared.provider.image.picker.MediaPickerContract
import com.obmemex.shared.provider.image.picker.MediaPickerContractOptions
import com.obmemex.shared.provider.image.picker.MediaPickerOptions
import com.obmemex.shared.provider.image.picker.PickerMode
import com.simplemobiletools.commons.helpers.isQPlus
import timber.log.Timber
import java.io.File

/**
 * All three result launchers are registered while this object is constructed, so it must be
 * created before the activity reaches STARTED, or registerForActivityResult throws. Without
 * webVideoOwner, fullscreen views are tracked but attached to no container.
 */
class CustomWebChromeClient(
    private val activity: AppCompatActivity,
    private val rootWeb: WebView2,
    private val listener: WebViewListener? = null,
    private val webVideoOwner: VideoWebViewOwner? = null
) : WebChromeClient() {

    /**
     * Assigned in createActivityLauncher from init. mIntentLauncher takes system chooser results
     * and mPickerLauncher takes in-app media picker results.
     */
    private lateinit var mIntentLauncher: ActivityResultLauncher<Intent>
    private lateinit var mPickerLauncher: ActivityResultLauncher<MediaPickerContractOptions>

    /**
     * Handles camera results for both startCameraForImage and startCameraForVideo, and reads
     * lastCameraFile, which those methods set just before launching.
     */
    private val mTakeLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            Timber.d("Take returned from camera：$result")
            // A cancelled capture still answers the page with null, so its file input is not left
            // waiting.
            if (result.resultCode == Activity.RESULT_CANCELED) {
                Toaster.show("已取消")
                fileUploadCancel()
            } else if (lastCameraFile == null) {
                // With no prepared file, the captured file's path is expected as the "extra"
                // string extra. If that is absent, the upload is cancelled.
                val stringExtra = result.data?.getStringExtra("extra")
                if (stringExtra != null) {
                    val arrayOf = arrayOf(Uri.fromFile(File(stringExtra)))
                    fileUploadCallback(arrayOf)
                } else {
                    Toaster.show("失败")
                    fileUploadCancel()
                }
            } else {
                val file = lastCameraFile
                // A local copy is needed because a mutable property cannot be smart-cast; the null
                // check repeats for that reason.
                if (file != null) {
                    try {
                        if (file.uri.toString().isEmpty()) {
                            Intents.revokeWritePermission(activity, file.uri)
                        }
                        val toList = listOf(file).toMutableList()
                        // The copy is made only when the flag is set and the device runs Android Q
                        // or later; otherwise only the file's uri is returned.
                        if (copyToPublicGallery && isQPlus()) {
                            Files.copyImagesToPublicGallery(activity, "Dispensers", toList.map { it.file })
                        }
                        fileUploadCallback(listOf(file.uri).toTypedArray())
                    } catch (throwable: Throwable) {
                        Timber.e(throwable)
                        Toaster.show(throwable.message ?: "无法从相机返回照片或视频")
                        fileUploadCancel()
                    }
                }
            }
            // Cleared after every result, whatever the branch, so a later result cannot reuse this
            // capture's file.
            lastCameraFile = null
        }

    private var lastCameraFile: MediaFile? = null
    private var copyToPublicGallery: Boolean = false

    /**
     * Reset to 10 by each onShowFileChooser call and overwritten by mediaPicker's default branch.
     * mIntentLauncher uses it to cap how many chosen files are returned.
     */
    private var maxMedia: Int = 10
    /**
     * The page's one pending upload answer. It is replaced when a new chooser opens and set to
     * null once answered.
     */
    private var mFileUploadCallback: ValueCallback<Array<Uri>>? = null


    private var mProgressView: Web2Progress? = null
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Written only by enterFullscreen and exitFullscreen. onBackPressed reads it.
     */
    var isFullscreen: Boolean = false
        private set

    init {
        createActivityLauncher()

        // 进度条
        mProgressView = Web2Progress(activity).apply {
            // The progress bar becomes a child of the web view, full width and wrapping its
            // height. onProgressChanged feeds it.
            rootWeb.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show request while a view is already shown closes the current one. The new view
        // is not displayed.
        if (customView != null) {
            onHideCustomView()
        } else {
            enterFullscreen(view, callback)
        }
    }

    override fun onHideCustomView() {
        exitFullscreen()
    }

    /**
     * true tells the caller to go on with normal back handling. false means the press only left
     * fullscreen.
     */
    fun onBackPressed(): Boolean {
        return if (isFullscreen) {
            onHideCustomView()
            false    // 全屏时只退出全屏，不继续返回
        } else {
            true
        }
    }

    private fun enterFullscreen(view: View?, callback: CustomViewCallback?) {
        isFullscreen = true
        customView = view
        customViewCallback = callback
        // 添加
        webVideoOwner?.videoContainer?.addView(customView)
        webVideoOwner?.onFullscreenEventChanged(isFullscreen)
    }

    private fun exitFullscreen() {
        isFullscreen = false
        // 移除
        webVideoOwner?.videoContainer?.removeView(customView)
        customView = null
        // The view is removed before the WebView is told it is hidden. The callback is then
        // cleared so it fires only once per fullscreen session.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        webVideoOwner?.onFullscreenEventChanged(isFullscreen)
    }

    override fun onShowFileChooser(
        view: WebView,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Each new chooser starts from the default limit of 10. mediaPicker may replace it.
        maxMedia = 10
        // Stored before the async script runs, so whichever launcher answers later finds it here.
        mFileUploadCallback = filePathCallback

        activity.runOnUiThread {
            // The script result arrives as a JSON string. It is parsed into the element settings
            // that filterPickItemById and filterPickItemByMode pick from.
            rootWeb.evaluateJavascript(WebConstants.inputFileByTag) { value ->
                val array = JsonHelper.parseArray(value)
                Timber.tag("WebView2")
                    .i("onReceiveValue:$array\nacceptTypes:${fileChooserParams?.acceptTypes.toJsonString()}\nisCaptureEnabled:${fileChooserParams?.isCaptureEnabled}")
                // 判断类型，打开对应的 Activity
                mediaPicker(
                    WebConstants.filterPickItemById(array),
                    WebConstants.filterPickItemByMode(array),
                    fileChooserParams?.acceptTypes ?: emptyArray(),
                    fileChooserParams
                )
            }
        }
        // Returning true tells the WebView this client will answer filePathCallback. Every branch
        // below ends in a value or a null cancel.
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        mProgressView?.setWebProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        // A listener, when present, takes the title instead of the default handling.
        if (listener != null) {
            listener.onReceivedTitle(title)
        } else {
            super.onReceivedTitle(view, title)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        // process authorization
        activity.dialog("${origin.orEmpty()} 请求获取您的位置信息，是否允许？", onPositive = {
            callback.invoke(origin, true, false)
        }, onNegative = {
            callback.invoke(origin, false, false)
        })
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Returning true keeps the page's alert blocked until the dialog confirms or cancels the
        // result.
        activity.dialog(message.toString(), onPositive = {
            result?.confirm()
        }, onNegative = {
            result?.cancel()
        })
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Works as onJsAlert does: positive confirms and negative cancels, so the page's confirm()
        // gets true or false.
        activity.dialog(message.toString(), onPositive = {
            result?.confirm()
        }, onNegative = {
            result?.cancel()
        })
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        // The input starts with the page's default. The input dialog stays open on confirm, so it is
        // closed here once the page has its answer.
        activity.inputDialog("", { input, dialog ->
            result?.confirm(input)
            dialog.dismiss()
        }, {
            result?.cancel()
        }, defaultValue, message.toString())
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // Every branch returns, so only the first recognised resource in the array is acted on,
        // and the grant names that one resource alone; a request naming none of them is denied.
        request?.resources?.forEach { permission ->
            when (permission) {
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                    // Asks for the Android microphone runtime permission first. The page is
                    // granted audio capture only when every requested permission was allowed.
                    XXPermissions.with(rootWeb.context)
                        .permission(Permission.RECORD_AUDIO)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                if (all) {
                                    request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                                } else {
                                    Toaster.show("未允许麦克风权限，无法使用此功能")
                                }
                            }

                            // A refusal comes here, not to onGranted; the page is told its request is denied.
                            override fun onDenied(permissions: List<String>, never: Boolean) = request.deny()
                        })
                    // forEach is inline, so this return leaves onPermissionRequest itself and
                    // skips the deny call at the end.
                    return
                }
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                    XXPermissions.with(rootWeb.context)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                if (all) {
                                    request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                                } else {
                                    Toaster.show("未允许相机权限，无法使用此功能")
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) = request.deny()
                        })
                    return

                }
                // Protected media and MIDI sysex need no runtime permission here and are granted
                // at once without asking the user.
                PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    return
                }

                PermissionRequest.RESOURCE_MIDI_SYSEX -> {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_MIDI_SYSEX))
                    return
                }
            }
        }
        // Reached only when no resource matched, because every matching branch has already
        // returned.
        request?.deny()
    }

    private fun createActivityLauncher() {
        // 使用ActivityResultLauncher处理返回结果
        mIntentLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val dataUris = mutableListOf<Uri>()
                val data = result.data
                // A limit of 0 or less, as left when the page gave no maxMedia, falls back to 10.
                if (maxMedia <= 0) maxMedia = 10
                // Check if multiple files were selected (ClipData)
                if (data?.clipData != null) {
                    val count = data.clipData?.itemCount ?: 0
                    // The warning also shows at exactly the limit. For example, with maxMedia 3,
                    // selecting 3 or 5 files shows it, and 3 files are kept either way.
                    if (count >= maxMedia) {
                        Toaster.show("最多 $maxMedia 个文件！")
                    }
                    // Add URIs of multiple selected files to the list
                    for (i in 0 until minOf(count, maxMedia)) {
                        // An item without a uri is still added, as Uri.EMPTY, so the list length
                        // matches the capped count.
                        val uri = data.clipData?.getItemAt(i)?.uri ?: Uri.EMPTY
                        dataUris.add(uri)
                    }
                } else {
                    // Add URI of a single selected file to the list
                    val uri = data?.data ?: Uri.EMPTY
                    dataUris.add(uri)
                }
                if (dataUris.isEmpty()) {
                    Toaster.show("已取消")
                    fileUploadCancel()
                } else {
                    mFileUploadCallback?.onReceiveValue(dataUris.toTypedArray())
                }
            } else {
                Toaster.show("已取消")
                fileUploadCancel()
            }
        }
        // Any successful pick with results is delivered. An empty success and any failure both
        // cancel, and a failure also shows the picker's message.
        mPickerLauncher = activity.registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isSuccessful) {
                Timber.tag("WebView2").d("PickerLauncher:${result.results}")
                if (result.results.isEmpty()) {
                    fileUploadCancel()
                } else {
                    fileUploadCallback(result.results.toTypedArray())
                }
            } else {
                Toaster.show(result.message)
                fileUploadCancel()
            }
        }
    }

    // 处理选择结果
    private fun fileUploadCallback(dataUris: Array<Uri>) {
        // Answers the page once and clears the callback so a late or duplicate result cannot
        // answer it again.
        mFileUploadCallback?.onReceiveValue(dataUris)
        // Reset the callback for future use
        mFileUploadCallback = null
    }

    private fun fileUploadCancel() {
        // Handle cancellation or failure case
        // This will be called if the user cancels the selection or if an error occurs
        mFileUploadCallback?.onReceiveValue(null)
        mFileUploadCallback = null
    }

    /**
     * The path is chosen from WebConstants.WEB_PICKER_MODE when filterItemByMode is not isNull();
     * otherwise the per-element settings in filterItemById decide.
     */
    private fun mediaPicker(
        filterItemById: JsonObject,
        filterItemByMode: JsonObject,
        acceptTypes: Array<String>,
        fileChooserParams: FileChooserParams? = null
    ) {
        val options = MediaPickerOptions()
        if (!filterItemByMode.isNull() && WebConstants.WEB_PICKER_MODE == "drx_create") {
            Timber.tag("WebView2").i("filterItemByMode:$filterItemByMode")
            val maxImage = filterItemByMode.getString("maxImage").toInt(0)
            val maxVideo = filterItemByMode.getString("maxVideo").toInt(0)
            // A null result from filterAcceptTypes falls back to FILE, which opens the system
            // chooser instead of the media picker.
            val pickerMode = WebConstants.filterAcceptTypes(maxImage, maxVideo, acceptTypes, true) ?: PickerMode.FILE
            if (pickerMode == PickerMode.FILE) {
                pickerFile(fileChooserParams)
            } else {
                options.apply {
                    this.pickerMode = pickerMode
                    this.exclusiveTxt = "达人秀发布时不可同时选择视频和照片！"
                    this.imageMaxCount = maxImage
                    this.videoMaxCount = maxVideo
                    // Multiple selection is allowed when either limit exceeds 1. For example,
                    // maxImage 9 and maxVideo 1 gives true, and 1 and 1 gives false.
                    this.allowMultiple = maxImage > 1 || maxVideo > 1
                    this.copyToPublicGallery = true
                }
                Timber.tag("WebView2").i("pickerOptions:\n${options.toJsonString()}")
                mPickerLauncher.launch(MediaPickerContractOptions(options))
            }
        } else if (!filterItemByMode.isNull() && WebConstants.WEB_PICKER_MODE == "camera") {
            // Both limits are 1 here. Only a VIDEO result records video; IMAGE, FILE and any other
            // mode take a photo.
            val pickerMode = WebConstants.filterAcceptTypes(1, 1, acceptTypes, true) ?: PickerMode.FILE
            Timber.tag("WebView2").i("camera#pickerMode:$pickerMode")
            if (pickerMode == PickerMode.VIDEO) {
                startCameraForVideo()
            } else {
                startCameraForImage()
            }
        } else {
            // Stored in the field, not a local, so if the system chooser is used, mIntentLauncher
            // caps results by this value. A missing value parses as 0 and later becomes 10.
            maxMedia = filterItemById.getString("maxMedia").toInt(0)
            val maxImage = filterItemById.getString("maxImage").toInt(0)
            val maxVideo = filterItemById.getString("maxVideo").toInt(0)
            val imageCrop = filterItemById.getString("imageCrop", "false")
            val pickerMode = WebConstants.filterAcceptTypes(maxImage, maxVideo, acceptTypes, false) ?: PickerMode.FILE
            // Without params the chooser is treated as multi-select.
            val mode = fileChooserParams?.mode ?: FileChooserParams.MODE_OPEN_MULTIPLE
            Timber.tag("WebView2").i(
                "filterItemById:$filterItemById\npickerMode:$pickerMode mode:$mode maxImage:$maxImage maxVideo:$maxVideo maxMedia:$maxMedia"
            )
            if (pickerMode == PickerMode.FILE) {
                pickerFile(fileChooserParams)
            } else {
                options.pickerMode = pickerMode
                // IMAGE and VIDEO use their own limit. A mixed mode uses maxMedia when positive,
                // else the sum; for example, maxMedia 0, maxImage 3 and maxVideo 1 gives 4.
                if (pickerMode == PickerMode.IMAGE) {
                    options.mediaMax = maxImage
                } else if (pickerMode == PickerMode.VIDEO) {
                    options.mediaMax = maxVideo
                } else {
                    if (maxMedia > 0) {
                        options.mediaMax = maxMedia
                    } else {
                        options.mediaMax = maxImage + maxVideo
                    }
                }
                // Multiple selection is on whenever mediaMax exceeds 1, so a limit of 1 or 0 gives
                // single selection.
                options.allowMultiple = if (mode == FileChooserParams.MODE_OPEN_MULTIPLE) options.mediaMax > 1 else options.mediaMax > 1
                // Only the exact string "true" turns cropping on; the default read above is
                // "false".
                options.imageCrop = imageCrop == "true"
                Timber.tag("WebView2").i("pickerOptions:\n${options.toJsonString()}")
                mPickerLauncher.launch(MediaPickerContractOptions(options))
            }
        }
    }

    private fun pickerFile(fileChooserParams: FileChooserParams? = null) {
        // Without params there is no intent to build, so the page is answered with a cancel at
        // once.
        if (fileChooserParams == null) {
            fileUploadCancel()
            Toaster.show("打开选择器失败！")
            return
        }
        val intent = fileChooserParams.createIntent()
        if (intent != null) {
            try {
                // Multiple selection is requested only when the page's chooser mode is
                // MODE_OPEN_MULTIPLE.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE))
                if (fileChooserParams.acceptTypes.isNullOrEmpty()) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, "*/*")
                } else {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.acceptTypes)
                }
                mIntentLauncher.launch(intent)
            } catch (thr: Exception) {
                // A launch that throws still cancels, so the page's callback is answered.
                fileUploadCancel()
                Toaster.show("打开选择器失败:${thr.message}")
            }
        } else {
            fileUploadCancel()
        }
    }

    private fun startCameraForImage() {
        // Cleared first so that, if the camera never launches, the result handler cannot return a
        // file from an earlier capture.
        lastCameraFile = null
        XXPermissions.with(activity)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    if (all) {
                        // The output file is created only after permission is granted. Its uri
                        // goes to the camera app, and mTakeLauncher reads the file back.
                        lastCameraFile = Files.createCameraPictureFile(activity)
                        val cameraIntent = Intents.createCameraForImageIntent(activity, lastCameraFile!!.uri)
                        val componentName = cameraIntent.resolveActivity(activity.packageManager)
                        if (componentName != null) {
                            mTakeLauncher.launch(cameraIntent)
                        }
                        // No camera app can handle the intent, so the file is dropped, nothing is
                        // launched and the page's input is cancelled.
                        if (componentName == null) {
                            Timber.e("No app capable of handling camera intent")
                            lastCameraFile = null
                            fileUploadCancel()
                        }
                    } else {
                        Toaster.show("未允许相机权限，无法拍照")
                        fileUploadCancel()
                    }
                }

                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    // A permanent refusal also opens the app's permission settings page. Both
                    // kinds of refusal cancel the upload.
                    if (never) {
                        Toaster.show("被永久拒绝授权，请手动授予相机权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(activity, permissions)
                    } else {
                        Toaster.show("获取相机权限失败")
                    }
                    fileUploadCancel()
                }
            })

    }

    private fun startCameraForVideo() {
        lastCameraFile = null
        // Recording needs both camera and microphone. If either is refused, onGranted receives all
        // false and the upload is cancelled.
        XXPermissions.with(activity)
            .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        // Same flow as startCameraForImage, with a video file and a video capture
                        // intent in place of the photo ones.
                        lastCameraFile = Files.createCameraVideoFile(activity)
                        val cameraIntent = Intents.createCameraForVideoIntent(activity, lastCameraFile!!.uri)
                        val componentName = cameraIntent.resolveActivity(activity.packageManager)
                        if (componentName != null) {
                            mTakeLauncher.launch(cameraIntent)
                        }
                        if (componentName == null) {
                            Timber.e("No app capable of handling camera intent")
                            lastCameraFile = null
                            fileUploadCancel()
                        }
                    } else {
                        Toaster.show("未允许相机或麦克风权限，无法录像")
                        fileUploadCancel()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (never) {
                        Toaster.show("被永久拒绝授权，请手动授予相机或麦克风")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(activity, permissions)
                    } else {
                        Toaster.show("获取相机或麦克风权限失败")
                    }
                    fileUploadCancel()
                }
            })
    }

    /**
     * Only calls hideLoading(). The launchers, progress view and any pending upload callback are
     * not touched here.
     */
    fun destroy() {
        hideLoading()
    }
}
