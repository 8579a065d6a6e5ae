/*
 * Holds the string keys that screens use to put and read Bundle or Intent extras. A value only
 * round-trips when the writer and the reader use the same key string. Changing a key's string
 * therefore breaks every read of extras written under the old string. Because these are const
 * vals, Kotlin inlines each string at its call sites, so those sites must be recompiled after a
 * change.
 */
package com.lorritia.core.helper

object BundleConstant {

    /** Bundle参数定义*/
    const val REQUEST_CODE = "request_code"
    const val POSITION = "position"
    const val ID = "id"
    const val SKIP = "skip"
    const val SCREENSHOT = "screenshot"
    const val ALLOW_SCREENSHOTS = "allow_screenshots"
    const val SEARCH_ACTION = "search_action"
    const val SMS_CODE = "sms_code"
    const val LOGIN_PHONE = "login_phone"
    const val LINKAGE_MODE = "linkage_mode"
    const val MODULE_NAME = "module_name"
    const val MODULE_GROUP_ID = "module_group_id"
    const val MODULE_GROUP_NAME = "module_group_name"
    const val MODULE_ID = "module_id"
    const val MODULE_REMARK = "module_remark"//模块备注信息
    const val DUMP_MODULE = "dump_module"
    const val PHONE_NUMBER = "phone_number"
    const val WEB_URL = "web_url"
    const val SHARE_PARAMS = "share_params"
    const val YDT_LOGIN = "ydt_login"
    const val YDT_VIDEO_SUPPLEMENT = "ydt_video_supplement"
    const val YDT_RECORD_VIDEO = "ydt_record_video"
    const val FACE_CAMERA = "face_camera"//人脸识别摄像头
    const val FACE_REGISTER = "face_register"//是否需要人脸注册
    const val FACE_USER_NAME = "face_user_name"//人脸注册展示的名字
    const val FACE_USER_EMPCODE = "face_user_empcode"//人脸注册展示的工号
    const val FACE_AUTO_LOGIN = "face_auto_login"//人脸自动登录通道
    const val FACE_ONE_LOGIN = "face_one_login"//人脸一人脸登录通道
    const val CHOOSE_PKG = "choose_pkg"//选择包通道
    const val ZNZ_LOGIN = "znz_login"//智能座进入通道
    const val SIM_NO = "sim_no"
    /**
     * Lookups match the string, not the constant's name. This key and the three like it below
     * carry a "dzg_" prefix that their names lack.
     */
    const val SIGN_CODE = "dzg_sign_code"
    const val NIKE_NAME = "dzg_nike_name"
    const val USER_PASSWORD = "dzg_password"
    const val LOGIN_METHOD_CHANGE = "login_method_change"//切换登录方式
    const val TOUR_USER_DATA = "dzg_tour_user_data"
    const val ORDER_NO = "order_no"
    const val CREATE_DATE = "create_date"
    const val VIRTUAL_EMP_CODE = "virtual_emp_code"
    const val VIRTUAL_GROUP_ID = "virtual_group_id"
    const val SHOW_EXIT_DIALOG = "show_exit_dialog"
    const val ZNZ_TOKEN = "znz_token"
    /**
     * This generic key is shared by any screen that uses it, so two extras put under it in the
     * same Bundle overwrite each other.
     */
    const val EXTRA = "extra"
    const val ONE_LOGIN = "one_login"
    const val PORTRAIT_ID = "portrait_id"
    const val PKGS_EXTRA = "pkgs_extra"
    const val REGION_ID = "region_id"
    const val EMP_CODE = "emp_code"
}
