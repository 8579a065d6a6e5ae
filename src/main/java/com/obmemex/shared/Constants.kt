/*
 * Holds app-wide values: identifiers, preference and intent keys, request codes, colours and
 * device labels. It also holds a mutable start timestamp and font-scale factors that depend on
 * whether tablet mode is switched on in preferences.
 */
package com.obmemex.shared

import com.obmemex.shared.helper.DateHelper

object Constants {
    const val APPLICATION_ID: String = "com.elnevel.sell"
    /** 微信APP ID */
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    /** 企业微信 APP ID */
    const val WORK_WX_APP_ID = "YOUR_WORK_WX_APP_ID"
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    const val CRASH_APP_ID = "YOUR_CRASH_APP_ID"
    const val MMKV_ID = "dzg.shared"
    const val PREFS_MMKV: String = "prefs_mmkv"
    const val PREFS_USER: String = "prefs_user"
    const val PREFS_APP: String = "prefs_app"


    const val WX_PACKAGE_ID = "com.tencent.mm"
    /**
     * Built from APPLICATION_ID at compile time, this gives
     * "com.elnevel.sell.ui.modules.login.LoginActivity". The USB action below becomes
     * "com.elnevel.sell.USB_PERMISSION" in the same way.
     */
    const val LOGIN_CLASS = "$APPLICATION_ID.ui.modules.login.LoginActivity"
    const val ACTION_USB_PERMISSION = APPLICATION_ID + "." + "USB_PERMISSION"

    const val COLOR0: String = "#0089C8"
    const val COLOR3: String = "#333333"
    const val COLOR6: String = "#666666"
    const val COLOR9: String = "#999999"

    const val EXTRA: String = "extra"
    const val EXTRA_URL: String = "web_url"

    /**
     * Set from DateHelper once, when Constants is first loaded. As a var, any caller can overwrite
     * it later.
     */
    @JvmStatic
    var activityStartedTime = DateHelper.getNowMillis()

    /** 选项 1 请求码  */
    const val VERIFIED_OK: Int = 317
    /** 选项 2 请求码  */
    const val VERIFIED_CANCELED: Int = 318
    /** 身份验证返回数据 0 请求码  */
    const val VERIFIED_CLERK_OK: Int = 320
    /** 身份验证返回数据 1 请求码  */
    const val VERIFIED_CLERK_CANCELED: Int = 321
    /** 开始认证  */
    const val CERTIFIED_VIDEO_OK: Int = 322
    /** 录音 返回码  */
    const val AUDIO_RECORDER_OK: Int = 323

    const val USER_BIOMETRIC: String = "user_biometric"
    const val MODULE_AUTH_NUMBER: String = "auth_number_"
    const val MODULE_AUTH_PHONE: String = "auth_phone"

    /** 下载任务 - 定时轮询天数key */
    const val INTERVAL_DAY: String = "interval_day"

    /** 开启横屏适配 */
    const val TABLET_ADAPTATION: String = "TABLET_ADAPTATION"

    /** 人脸识别 - 首选项 key  */
    const val FACE_CAMERA: String = "face_camera"

    /** 同意用户协议 - 首选项 key  */
    const val AGREE_PRIVACY: String = "agree_privacy"

    const val KOHII_LIB_NAME: String = "Dispensers"
    const val FOLDER_NAME: String = "Dispensers"
    const val KOHII_NAME: String = "kohii.v1"

    /** 选取相册 - 首选项 key  */
    const val CAPTURE_PATH: String = "capture_path"

    /**
     * 合同预览-头条达人视频列表
     */
    const val KEY_TALENT_LIST: String = "KEY_TALENT_LIST"
    const val KEY_TALENT_VIDEO_LIST_DATA: String = "KEY_TALENT_VIDEO_LIST_DATA"

    /**
     * Short identifiers for three device kinds. The three strings below hold display labels that
     * name the same vendors.
     */
    const val SIM_SMRZ = "smrz" //中移在线
    const val SIM_SRBLE = "srble" //森锐
    const val SIM_BJHH = "bjhh" //北京华虹

    const val SMRZ_OTG = "中移在线设备（H1/H2）"
    const val SR_BLE = "森锐/中移在线"
    const val BJHH_OTG = "北京华虹/东信和平EPT38U"

    /** 分享产品封面缩略图大小  */
    const val SHARE_THUMB_SIZE = 150

    /**
     * These getters read the tablet preference again on every access, so a change to
     * TABLET_ADAPTATION takes effect on the next read. Tablets get larger factors, for example
     * 1.25f instead of 1.0f for the default size.
     */
    @JvmStatic
    val defFontSize: Float
        get() = if (!SharedApp.isTablet) 1.0f else 1.25f

    @JvmStatic
    val largeFontSize: Float
        get() = if (!SharedApp.isTablet) 1.15f else 1.3f

    @JvmStatic
    val bigLargeFontSize: Float
        get() = if (!SharedApp.isTablet) 1.3f else 1.45f

    /**
     * Maps a stored scale setting to a factor. 1f gives the large size, 2f gives the biggest, and
     * any other value, including 0f, gives the default. On a tablet, a scale of 2f yields 1.45f.
     */
    fun toFontScale(scale: Float): Float {
        return if (scale == 1f) {
            largeFontSize
        } else if (scale == 2f) {
            bigLargeFontSize
        } else {
            defFontSize
        }
    }
}
