/*
 * Bridges a web page hosted in a WebView2 to native Android features: the page calls the
 * @JavascriptInterface methods, and results go back by evaluating named JavaScript functions such
 * as returnScanCode, readCard, updateWebLocation and pickUser. WebView runs bridge methods on a
 * background thread, so most of them post their work to uiHandler on the main thread. Both
 * activity-result launchers are registered while the object is constructed, so it must be created
 * before the activity reaches STARTED. VerifiedView and SimView are created on first use and then
 * reused across calls. The handler queue is cleared on destroy only after addLifecycle has
 * registered the observer.
 */
package com.lorritia.core.helper

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorritia.core.provider.hardware.realname.VerifiedView
import com.lorritia.core.provider.hardware.realname.ui.CertifiedVideoLiteActivity
import com.lorritia.core.provider.hardware.realname.verified.CertifiedClerkActivity
import com.lorritia.core.provider.hardware.simcard.SimView
import com.lorritia.core.provider.location.LocationDao
import com.lorritia.core.provider.location.RxLocation
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.lorritia.core.ui.voice.VoiceRecorderActivity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.enums.VerifiedMode
import com.obmemex.model.VerifiedExtra
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.isEmpty
import com.obmemex.shared.helper.ext.isJson
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.screenLandscape
import com.obmemex.shared.helper.ext.screenPortrait
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.provider.qrcode.QrScanActivity
import com.obmemex.shared.ui.webview.WebConstants
import com.obmemex.shared.ui.webview.WebView2
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

open class Web2AppInterface @JvmOverloads constructor(
        private val activity: AppCompatActivity,
        internal val webView: WebView2,
        private val callback: WebCallback? = null,
        private val signCallback: ElectronicSignCallback? = null
): DefaultLifecycleObserver {
    /**
     * Main-thread handler that nearly every bridge method posts through; onDestroy empties its
     * whole queue, so anything posted here, including posts made through getUiHandler, is dropped
     * once the activity is destroyed.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Created by readCardSimNo on first use and reused by later calls.
     */
    private var mSimView: SimView? = null
    /**
     * Shared by thirdReadCard, readOnlyCard and doRealname; whichever runs first creates it, and
     * the others reuse the same instance.
     */
    private var mVerifiedView: VerifiedView? = null

    /**
     * Lets other code post onto the same queue, so its pending work is also cleared in onDestroy.
     */
    fun getUiHandler(): Handler {
        return uiHandler
    }

    /**
     * Removing the observer before adding it means repeated calls leave one registration;
     * returning this lets it be chained after the constructor.
     */
    fun addLifecycle(): Web2AppInterface {
        activity.lifecycle.removeObserver(this)
        activity.lifecycle.addObserver(this)
        return this
    }


    /**
     *  扫描二维码结果回调
     */
    private val mBarcodeLauncher = activity.registerForActivityResult(ScanContract()) { result: ScanIntentResult ->
        if (result.contents.isNullOrEmpty()) {
            // When the scan has no contents, the elvis branch runs only if originalIntent is null,
            // because let returns Unit otherwise; an intent without the camera-permission extra
            // therefore shows no toast.
            result.originalIntent?.let {
                if (it.hasExtra("MISSING_CAMERA_PERMISSION")) {
                    Toaster.show("未授予相机权限，放弃扫描")
                }
            }?: run {
                Toaster.show("取消扫描")
            }
        }else {
            scanCallback(result.contents)
        }
    }

    private fun scanCallback(result: String) {
        Timber.d("scanCallback:" + result)
        // The result is sent to two page functions, so a page that defines either name receives
        // it.
        val js = "returnScanCode('" + H5Helper.handleJSFunctionParams(result) + "')"
        webView.evaluateJavascript(js)
        // 扫描内容作为转义后的字符串字面量传入，避免被当作脚本执行
        webView.evaluateJavascript("ScanCodeCallBack(" + JsonPrimitive(result) + ")")
    }

    private fun finishActivity() {
        // Posted because bridge methods call this from the WebView background thread, and
        // finishing must happen on the main thread.
        uiHandler.post {
            activity.supportFinishAfterTransition()
        }
    }

    /**
     * 启动条码扫码
     */
    private fun launcherBarcode() {
        // The launch is posted to the main thread; orientation is left unlocked, and the custom
        // QrScanActivity hosts the camera.
        uiHandler.post {
            mBarcodeLauncher.launch(ScanOptions().apply {
                setCaptureActivity(QrScanActivity::class.java)
                setPrompt("请将条码置于取景框内扫描")
                setOrientationLocked(false)
                setBeepEnabled(true)
                setBarcodeImageEnabled(true)
            })
        }
    }

    // <editor-fold defaultstate="collapsed" desc="WEB UI view handle method">
    @JavascriptInterface
    fun exitWeb() {
        // Both exitWeb and dobusiness close the hosting activity in the same way.
        finishActivity()
    }

    @JavascriptInterface
    fun dobusiness() {
        finishActivity()
    }
    // </editor-fold>

    @JavascriptInterface
    fun scanCode() {
        launcherBarcode()
    }

    @JavascriptInterface
    fun openQrCodeCamera() {
        launcherBarcode()
    }

    @JavascriptInterface
    fun saveInputCache(phone:String) {
        // Runs directly on the bridge thread and is not posted.
        UserHelper.phoneInputCache(phone)
    }

    @JavascriptInterface
    open fun webHandleBack(value:String?) {
        // The value is only logged; with no callback set, the post does nothing.
        Timber.d("webHandleBack：%s", value)
        uiHandler.post {
            this.callback?.handleBack()
        }
    }


    @JavascriptInterface
    fun getNoScreenshotsPages(): String {
        // Returns synchronously to the JavaScript caller as a string.
        return UserPrefs.getNoScreenshotsPages()
    }

    /**
     * 系统配置
     */
    @JavascriptInterface
    fun getUserSystemConfig(): String {
        return UserPrefs.getUserConfigs()
    }

    @JavascriptInterface
    fun toggleScreenOrientation(landscape: String) {
        uiHandler.post {
            Timber.d("toggleScreenOrientation：%s", landscape)
            // Only "Y", in any case, selects landscape; any other value, including null or empty,
            // selects portrait.
            if ("Y".equals(landscape, true)) {
                activity.screenLandscape()
            } else {
                activity.screenPortrait()
            }
        }
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of the window; the window is looked up
     * on the bridge thread, but the flag changes are posted to the main thread.
     */
    @JavascriptInterface
    fun allowScreenshots(allow: Boolean) {
        Timber.d("allowScreenshots：%s", allow)
        activity.window?.let { window ->
            uiHandler.post {
                if (allow) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }

    @JavascriptInterface
    fun appMapNavigation(string: String) {
        Timber.i("appMapNavigation %s", string)
        uiHandler.post {
            if (!string.isEmpty() && string.isJson()) {
                try {
                    val root: JsonElement = JsonHelper.parseObject(string)
                    // For example, latitude "30.1", longitude "120.2" and address "X" give
                    // geo:30.1,120.2?q=X. Any exception in parsing or starting the activity,
                    // including the case where no app handles the geo intent, shows the same
                    // no-map-app toast.
                    val uri = "geo:" + root.getString("latitude") + "," +
                            root.getString("longitude") + "?q=" + root.getString("address")
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toaster.show("你还未安装地图app，请检查！")
                }
            } else {
                Toaster.show("参数异常，启动导航失败！$string")
            }
        }
    }

    @JavascriptInterface
    fun nonFirstLogin() {
        // Writes the global flag directly from the bridge thread.
        DzgGlobal.get().firstLogin = false
    }

    @JavascriptInterface
    fun setPickerMode(id: String = "", mode: String = "") {
        uiHandler.post {
            // Stores the id and mode in shared static fields, so the most recent call overrides
            // the earlier one.
            WebConstants.WEB_PICKER_ID = id
            WebConstants.WEB_PICKER_MODE = mode
            Timber.tag("WebView2").i("setPickerMode:" + mode + " id:" + id)
        }
    }

    @JavascriptInterface
    fun saveToAlbum(value: String? = "") {
        // Only the length is logged, so the base64 image data stays out of the log.
        Timber.d("saveToAlbum:" + value?.length)
        uiHandler.post {
            FileHelper.saveBase64(activity, value)
        }
    }

    @JavascriptInterface
    fun goCertifiedClerk() {
       uiHandler.post {
           // The result comes back through mActivityLauncher with VERIFIED_CLERK_OK, and the
           // returned id is passed to returnWorkNoId.
           mActivityLauncher.launch(Intent(activity, CertifiedClerkActivity::class.java))
       }
    }

    @JavascriptInterface
    fun audioRecord() {
        uiHandler.post {
            // The recording comes back as AUDIO_RECORDER_OK, and its "extra" value is sent to
            // audioRecordCallBack as {"url": ...}.
            mActivityLauncher.launch(Intent(activity, VoiceRecorderActivity::class.java))
        }
    }

    @JavascriptInterface
    fun webNeedLocation() {
        uiHandler.post {
            // With no argument, the page gets cache mode, so RxLocation.listenForUpdates is used.
            getLocation(true)
        }
    }

    @JavascriptInterface
    fun webNeedLocation(cache: String?) {
        uiHandler.post {
            // For example, "y" selects listenForUpdates, while null, "N" or "" selects
            // retrieveCurrentLocation.
            getLocation("Y".equals(cache, true))
        }
    }

    // <editor-fold defaultstate="collapsed" desc="芯片读身份证">
    /**
     * 读取身份证后保存读卡信息，回调 thirdReadCardCallBack
     * @param fromType 传给后台做保存使用
     * @param checkId 为Y时校验
     */
    @JavascriptInterface
    fun thirdReadCard(fromType: String, checkId: String) {
        // An empty fromType is rejected before any card read starts; checkId "Y", in any case,
        // turns on the check flag passed to emitOnly.
        uiHandler.post {
            if (fromType.isEmpty()) {
                Toaster.show("无效的fromType！$fromType")
            } else {
                if (mVerifiedView == null) {
                    mVerifiedView = VerifiedView(activity)
                }
                mVerifiedView?.emitOnly(activity, { data ->
                    saveReadIdInfo(fromType, data)
                }, "Y".equals(checkId, true))
            }
        }
    }

    @JavascriptInterface
    fun readOnlyCard(checkId: String? = "") {
        uiHandler.post {
            if (mVerifiedView == null) {
                mVerifiedView = VerifiedView(activity)
            }
            // Unlike thirdReadCard, nothing is saved to the server; the identity card JSON goes
            // straight to the page's readCard.
            mVerifiedView?.emitOnly(activity, { data ->
                webView.evaluateJavascript("readCard(" + data.identityCard.toJsonString() + ")")
            }, "Y".equals(checkId, true))
        }
    }

    @JavascriptInterface
    fun goRealName(mode: String? = "", regPhone: String? = "") {
        // Called from here, smallPerA632 keeps its default of false, so mode "4" reaches
        // READ_VERIFIED_PORTRAIT.
        uiHandler.post { doRealname(mode, regPhone) }
    }

    /**
     * Unlike goRealName, this path sets smallPerA632 for mode "4" itself. For example, mode "4"
     * with hasA632 "N" still gives true, and then ONLY_VERIFIED.
     */
    @JavascriptInterface
    fun readCardRealName(jsonString: String) {
        uiHandler.post {
            if (jsonString.isEmpty() || !jsonString.isJson()) {
                Toaster.show("参数异常，无法开始实名！")
            } else {
                val json: JsonElement = JsonHelper.parseObject(jsonString)
                val mode = json.getString("mode")
                var hasA632 = json.getString("hasA632")
                val xhType = json.getString("xhType")
                val regPhone = json.getString("regPhone")
                /**
                 * mode为4或hasA632为Y时，smallPerA632为true
                 */
                doRealname(mode, regPhone, ("4" == mode || hasA632.equals("Y", true)), xhType)
            }
        }
    }

    /**
     *
     * 视频录制
     *
     * @param jsonString 如 {phoneNo:'xxxxxxxxxxx',isSD:'Y'}
     */
    @JavascriptInterface
    fun goCertifiedVideo(jsonString: String) {
        // Input such as {phoneNo:'...', isSD:'Y'} becomes the extras phone_number and a boolean
        // extra; any isSD other than "Y", in any case, gives false.
        uiHandler.post {
            if (jsonString.isEmpty() || !jsonString.isJson()) {
                Toaster.show("参数异常，无法启动视频录制！")
            } else {
                val root = JsonHelper.parseObject(jsonString)
                val intent = Intent(activity, CertifiedVideoLiteActivity::class.java)
                val bundle = bundleOf(
                    "phone_number" to root.getString("phoneNo"),
                    "extra" to "Y".equals(root.getString("isSD"), true)
                )
                intent.putExtras(bundle)
                mActivityLauncher.launch(intent)
            }
        }
    }

    /**
     *  读取黑卡，回调 readCardSimNoCallBack(simNo)
     */
    @JavascriptInterface
    fun readCardSimNo() {
        // A new listener is set on every call, replacing the previous one; the ICCID is formatted
        // by InputHelper and placed inside single quotes in the call to readCardSimNoCallBack.
        uiHandler.post {
            if (mSimView == null) {
                mSimView = SimView(activity)
            }
            mSimView?.setOnlyRead(true)?.setListener { data ->
                val iccId = data.iccId.let { InputHelper.formatBlackCardSn(it) }
                webView.evaluateJavascript("readCardSimNoCallBack('$iccId')")
            }
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="通讯录">
    @JavascriptInterface
    fun openTelephoneBook() {
        // The flag all is true only when every requested permission is granted. Checking
        // resolveActivity first keeps the launch from failing when no contacts app is installed.
        uiHandler.post {
            val permissions =  Permission.READ_CONTACTS
            XXPermissions.with(activity)
                    .permission(permissions)
                    .request { _, all ->
                        if (all) {
                            val intentJump =  Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                            if (intentJump.resolveActivity(activity.packageManager) != null) {
                                mActivityLauncher.launch(intentJump)
                            } else {
                                Toaster.show("未找到联系人程序")
                            }
                        } else {
                            Toaster.show("未允许读取通讯录权限，无法使用此功能")
                        }
                    }
        }
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="其他函数">
    @JavascriptInterface
    fun signatureResults(data: String) {
        // Success needs both code "0" and a non-empty ser_num. For example,
        // {"code":0,"ser_num":""} shows the failure dialog. Without a signCallback, a valid result
        // is dropped.
        uiHandler.post {
            if (data.isEmpty() || !data.isJson()) {
                activity.dialog(Throwable("无纸化回调数据异常:$data"))
            } else {
                // {"code":0,"ser_num":"..."}
                val root = JsonHelper.parseObject(data)
                val serNum = root.getString("ser_num", "")
                if ("0" == root.getString("code") && serNum.isNotEmpty()) {
                    signCallback?.callback(serNum)
                } else {
                    activity.dialog(Throwable("电子签名验证失败，请重新签名:$root"))
                }
            }
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="activity结果回调函数">
    private val mActivityLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result != null) {
            // One launcher serves the clerk, video, audio and contact-picker screens, so the
            // result code picks the branch. The custom codes are checked before RESULT_OK,
            // RESULT_OK is treated as a contact pick, and every other code, such as cancel, shows
            // the cancelled toast.
            if (result.getResultCode() == Constants.VERIFIED_CLERK_OK) {
                val workNoPortraitId = result.data?.getExtras()?.getString("id", "") ?:  ""
                if (workNoPortraitId.isNotEmpty()) {
                    Timber.d("workNoPortraitId：%s", workNoPortraitId)
                    webView.evaluateJavascript("returnWorkNoId('" + H5Helper.handleJSFunctionParams(workNoPortraitId) + "')")
                } else {
                    Toaster.show("失败！$workNoPortraitId")
                }
            } else if (result.getResultCode() == Constants.CERTIFIED_VIDEO_OK) {
                val vkCaseNo = result.data?.getExtras()?.getString("extra", "") ?: ""
                val json =  JsonObject()
                // An empty case number gives {"code":"1","result":""}, and a non-empty one gives
                // code "0" with that number.
                json.addProperty("code", if (vkCaseNo.isNotEmpty()) "0" else "1")
                json.addProperty("result", vkCaseNo)
                webView.evaluateJavascript("videocallback($json)")
            } else if (result.getResultCode() == Constants.AUDIO_RECORDER_OK) {
                val audioUrl = result.data?.getExtras()?.getString("extra", "") ?: ""
                val json =  JsonObject().also { it.addProperty("url", audioUrl) }
                Timber.d("audioRecordCallBack:$json")
                webView.evaluateJavascript("audioRecordCallBack($json)")
            } else if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                queryContact(result.data?.data)
            } else {
                Toaster.show("已取消")
            }
        }
    }

    /**
     *  获取经纬度
     */
    private fun getLocation(cacheMode: Boolean) {
        // Cache mode picks listenForUpdates, and any other mode picks retrieveCurrentLocation.
        // Both are subscribed on the io scheduler, observed on the main thread and disposed with
        // the activity lifecycle.
        val observable = if(cacheMode) RxLocation.get().listenForUpdates() else RxLocation.get().retrieveCurrentLocation()
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(lifecycle = activity.lifecycle)
                .subscribe(object : ResponseObserver<LocationDao>() {
                    override fun successfully(response: LocationDao) {
                        val json = JsonObject()
                        // mapId and mapSId are always sent; the coordinate and address fields are
                        // added only when both latitude and longitude are non-empty.
                        json.addProperty("mapId", InputHelper.toNA(response.id))
                        json.addProperty("mapSId", InputHelper.toNA(response.sId))
                        if (response.latitude.isNotEmpty() && response.longitude.isNotEmpty()) {
                            json.addProperty("longitude", response.longitude)
                            json.addProperty("latitude", response.latitude)
                            json.addProperty("address", response.address)
                            json.addProperty("city", response.city)
                            json.addProperty("province", response.province)
                            json.addProperty("district", response.district)
                            json.addProperty("cityname", response.city)
                            json.addProperty("citycode", response.cityCode)
                            json.addProperty("adCode", response.adCode)
                        }
                        uiHandler.post {
                            Timber.d("getLocation=%s", json)
                            webView.evaluateJavascript("updateWebLocation($json)")
                        }
                    }

                    override fun failed(throwable: Throwable) {
                        val message = throwable.message
                        // The failure is both shown as a toast and sent to the page as {"error":
                        // message}, so the page always receives an updateWebLocation call.
                        Toaster.show(message)
                        uiHandler.post {
                            val json = JsonObject()
                            json.addProperty("error", message)
                            Timber.e("getLocation=%s", json)
                            webView.evaluateJavascript("updateWebLocation($json)")
                        }
                    }
                })
    }

    /**
     * An empty regPhone returns before VerifiedView is created. Otherwise each mode sets the
     * global tariff code and a business description before running a read; modes "1", "2" and "5"
     * read the portrait, "3" uses ONLY, and "4" depends on smallPerA632.
     */
    private fun doRealname(mode: String?, regPhone: String?, smallPerA632: Boolean? = false, xhType: String? = "") {
        Timber.e("doRealness:" + mode + " regPhone:" + regPhone + " smallPerA632:" + smallPerA632)
        if (regPhone.isNullOrEmpty()) {
            Toaster.show("办理号码为空！")
            return
        }
        if (mVerifiedView == null) {
            mVerifiedView = VerifiedView(activity)
        }
        when (mode) {
            "1" -> {
                // 营销活动
                DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_YXHD
                mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理营销活动业务")
                runRealname(regPhone, VerifiedMode.READ_PORTRAIT)
            }
            "2" -> {
                // 终端销售
                DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_ZDXS
                mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理终端销售业务")
                runRealname(regPhone, VerifiedMode.READ_PORTRAIT)
            }
            "3" -> {
                // 一证通查
                DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_YZTC
                mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理一证通查业务")
                runRealname(regPhone, VerifiedMode.ONLY)
            }
            "4" -> {
                // 宽带
                DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_KDSM
                mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理宽带业务")
                if (smallPerA632 == true) {
                    runRealname(regPhone, VerifiedMode.ONLY_VERIFIED)
                }else {
                    runRealname(regPhone, VerifiedMode.READ_VERIFIED_PORTRAIT)
                }
            }
            "5" -> {
                // 宽带预销户 / 预销户恢复
                if (xhType == "1") {
                    DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_YXH
                    mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理宽带预销户业务")
                    runRealname(regPhone, VerifiedMode.READ_PORTRAIT)
                } else if (xhType == "2") {
                    DzgGlobal.get().dzgTariffCode = DzgConstant.BUSINESS_CODE_H5_YXHHF
                    mVerifiedView?.setBusinessExtra("工号" + UserPrefs.getEmpCode() + "为号码" + regPhone + "办理宽带预销户恢复业务")
                    runRealname(regPhone, VerifiedMode.READ_PORTRAIT)
                } else {
                    Toaster.show("不支持的业务类型" + xhType + "！")
                }
            }
            else -> {
                Toaster.show("不支持的业务类型" + mode + "，请升级版本！")
            }
        }
    }

    private fun runRealname(regPhone: String, mode: VerifiedMode) {
        // The identity card is turned into JSON and parsed back into an object, so case_no can be
        // added before the result goes to the page's readCard.
        mVerifiedView?.emitRead(activity, regPhone, { port ->
            val json =  JsonHelper.parseObject(port.identityCard.toJsonString())
            json.addProperty("case_no", port.portraitAccept)
            webView.evaluateJavascript("readCard($json)")
        }, "", mode)
    }

    /**
     * 保存读卡信息，成功后回调 thirdReadCardCallBack
     * @param type
     * @param mVerifiedExtra
     */
    private fun saveReadIdInfo(type: String, mVerifiedExtra: VerifiedExtra) {
        // The loading indicator shown here is hidden in both the success and failure callbacks.
        val identityCard = mVerifiedExtra.identityCard
        activity.loading()
        val json = JsonObject()
        json.addProperty("systemId", type)
        json.addProperty("certName", identityCard.name)
        json.addProperty("sex", if (identityCard.gender == "男") "" else "0")
        json.addProperty("ethnic", identityCard.ethnic)
        json.addProperty("birthday", identityCard.birthday)
        json.addProperty("certNo", identityCard.identityNumber)
        json.addProperty("certAddr", identityCard.address)
        json.addProperty("issueOrg", identityCard.issued)
        json.addProperty("validDate", identityCard.validityPeriod)
        json.addProperty("idType", "1")
        json.addProperty("b64Head", Base64Helper.encode(identityCard.chipPhoto))
        RestProvider.getNormalApiService()
            .saveReadIdInfo(RestConstants.toBody(json))
            .autoDispose(lifecycle = activity.lifecycle)
            .subscribe(object : ResponseObserver<DzgResponse<JsonObject>>(true) {
                override fun successfully(response: DzgResponse<JsonObject>) {
                    hideLoading()
                    val cardReadId = response.body?.getString("cardReadId", "") ?: ""
                    // A successful response without a cardReadId only shows a toast, so the page
                    // gets no thirdReadCardCallBack.
                    if (cardReadId.isEmpty()) {
                        Toaster.show("流水号为空！")
                    } else {
                        val json = JsonObject()
                        json.addProperty("caseNo", cardReadId)
                        Timber.d("thirdReadCardCallBack:" + json)
                        webView.evaluateJavascript("thirdReadCardCallBack($json)")
                    }
                }

                override fun failed(throwable: Throwable) {
                    hideLoading()
                }
            })
    }

    private fun queryContact(contactUri: Uri?) {
        // Only the first row of the picked contact is read. pickUser is sent only when
        // HAS_PHONE_NUMBER is 1 and the phone query returns a cursor.
        if (contactUri == null) return
        // 获取联系人的姓名
        val c: Cursor? = activity.contentResolver.query(contactUri, null, null, null, null)
        if (c!!.moveToFirst()) {
            val contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
            val name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
            val thumb = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
            val contactObj = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))
            if (1 == contactObj.toInt()) {
                // 获取联系人的电话号码
                val numberCursor = activity.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = $contactId", null, null)

                // The LinkedHashSet drops duplicate numbers after dashes and spaces are stripped
                // and keeps the first-seen order. For example, "010-1234 5678" and "01012345678"
                // count as one entry.
                val contact: MutableSet<String> = LinkedHashSet()
                if (numberCursor != null) {
                    while (numberCursor.moveToNext()) {
                        val phone = numberCursor.getString(numberCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)) ?: continue
                        contact.add(phone.replace("-", "").replace(" ", ""))
                    }
                    val res = JsonObject()
                    // 这里默认返回第一个号码了。
                    res.addProperty("phone", contact.firstOrNull() ?: "")
                    res.addProperty("name", name)
                    webView.evaluateJavascript("pickUser($res)")
                    numberCursor.close()
                }
            }
        }
        c.close()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Timber.d("onDestroy: $owner")
        // Passing null removes every pending runnable and message, so queued bridge work does not
        // reach the destroyed activity.
        uiHandler.removeCallbacksAndMessages(null)
    }

    // </editor-fold>
}
