/*
 * Stores and reads the logged-in user's session. login() checks a server login response, writes
 * the parsed user, token, username, login flag and merged config list, and maps the response to a
 * LoginMode. Getters go through readUser(), which uses the in-memory locUser when it looks
 * complete and otherwise parses the JSON saved under USER_INFO. State is split between PrefsHelper
 * (flags, token, username, mode, time) and SpHelper (user JSON, configs, nav items, biometric
 * data). login() must be subscribed before getters return non-empty values, and clear() or
 * logout() drops the cached and stored user.
 */
package com.lorritia.core.provider.prefs

import android.text.TextUtils
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.MobHelper
import com.lorritia.core.provider.analytics.Analytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obmemex.enums.LoginMode
import com.obmemex.model.UserInfo
import com.obmemex.shared.AppCompat
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.getBoolean
import com.obmemex.shared.helper.ext.getJsonArray
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hasKey
import com.obmemex.shared.helper.ext.isNull
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.helper.prefs.PrefsHelper
import com.obmemex.shared.helper.prefs.SpHelper
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

object UserPrefs {

    private const val USER_INFO = "user_info"                       // 用户信息

    private const val USER_CONFIGS = "user_configs"                 // 用户配置

    private const val USER_DESCRIPTION = "user_description"         // 用户描述（姓名、员工编号、当前角色）

    private const val H5_NO_SCREENSHOTS_PAGES = "h5_no_screenshots" // 禁止截图页面

    private const val LOGIN_USERNAME = "login_username"             // 登录手机号

    private const val LOGIN_TOKEN = "login_token"                   // token

    private const val IS_LOGIN = "is_login"                         // 登录状态

    const val LOGIN_SWITCH_MODE = "login_switch_mode"               // 切换状态值

    private const val LOGIN_TIME = "login_time"                     // 登录时间

    private const val NEED_PASSWORD = "need_password"

    /**
     * In-memory copy of the user: set by writeUser, nulled by clear. fromUser never assigns it, so
     * while it is null every read parses the stored JSON again.
     */
    private var locUser: UserInfo? = null                           // 用户

    /**
     * 登录
     */
    @JvmStatic
    fun login(
        response: JsonObject,
        username: String,
        ydtLogin: Boolean
    ): Single<LoginMode> {
        // These logs run when login() is called, but the callable below runs only on subscription,
        // and any exception it throws reaches the subscriber as an error.
        Timber.d("login-1#username:$username ydtLogin:$ydtLogin")
        Timber.d("login-2#response:$response")
        return Single.fromCallable {
            // Branch order decides what is saved. A response with token and redirect_url is saved
            // and returns PARTNER without the realIdent or loginType checks. Failures for
            // realIdent "R" or a missing loginType throw before anything is written. Every later
            // branch runs after saveLogin, so a missing CmccParam throws with the user already
            // stored.
            when {
                response.isNull() -> throw IllegalArgumentException("登录异常:$response")
                !response.hasKey("token") -> throw IllegalArgumentException("登录异常:请查询账号或工号是否正常【token不存在】")
                response.hasKey("redirect_url") -> {
                    if (saveLogin(response, username, ydtLogin)) {
                        LoginMode.PARTNER
                    } else {
                        throw IllegalArgumentException("保存用户信息失败")
                    }
                }
                "R".equals(response.getString("realIdent"), true) ->
                    throw IllegalArgumentException("您的工号未实名，请前往BOSS前台进行实名后使用大掌柜")
                response.hasKey("loginType").not() ->
                    throw IllegalArgumentException("登录失败:缺少必要参数（loginType）")
                saveLogin(response, username, ydtLogin).not() ->
                    throw IllegalArgumentException("保存用户信息失败")
                "2" == response.getString("loginType") -> LoginMode.CLOUD
                response.hasKey("existsGpsInfo").not() -> LoginMode.LOCATION_NOT_CAPTURED
                response.getBoolean("hasModules").not() -> LoginMode.EMPTY
                response.hasKey("CmccParam").not() ->
                    throw IllegalArgumentException("登录异常:请查询账号或工号是否正常【缺少CmccParam】")
                else -> when {
                    // realStatus compares case-insensitively, so "y" gives SUCCESS and "N" gives
                    // NO_REAL. An absent realStatus counts as SUCCESS.
                    response.hasKey("realStatus") -> if ("Y".equals(response.getString("realStatus"), true)) {
                        LoginMode.SUCCESS
                    } else LoginMode.NO_REAL
                    else -> LoginMode.SUCCESS
                }
            }
        }
    }

    /**
     * 保存登录
     */
    private fun saveLogin(
        response: JsonObject,
        username: String,
        ydtLogin: Boolean
    ): Boolean {
        MobHelper.init(AppCompat.get())
        CrashReport.setUserId(username)
        PrefsHelper.set(LOGIN_USERNAME, username)
        // A ydt login stores the flag as false, so setLogin records no login time for it.
        setLogin(!ydtLogin)
        DzgGlobal.get().isFirstLogin = true
        writeUser(response)
        // The key is per account, so each username keeps its own biometric entry.
        val cipherText: String = SpHelper.getString("user_biometric$username")
        Timber.d("write#cipherText:$cipherText username:$username ydtLogin:$ydtLogin")
        // 生物识别数据不属于当前账号时清除
        val phone: String? = JsonHelper.parseObject(cipherText)?.getString("phone")
        // A null phone (no stored entry or no phone field) also differs from username, so the
        // entry is removed then too.
        if (phone != username) {
            SpHelper.removeKey("user_biometric$username")
        }
        // A false result makes login() throw "save failed", although the user, token and login
        // flag written above stay stored.
        return saveConfigs(response)
    }

    /**
     * 写用户
     */
    private fun writeUser(response: JsonObject) {
        // The whole response is mapped onto UserInfo, so its field names must match the response
        // keys.
        locUser = Gson().fromJson<UserInfo>(
            response,
            object : TypeToken<UserInfo>() {}.type
        )
        locUser?.run {
            // The string template prints a missing cmccInfo as the text "null" between name and
            // role.
            PrefsHelper.set(USER_DESCRIPTION, "$name ${cmccInfo?.empCode} $authRoleName")
            PrefsHelper.set(LOGIN_TOKEN, token)
            SpHelper.put(USER_INFO, toJsonString())
            Timber.d("write#User:${toJsonString()}")
        }
    }

    /**
     * 写配置
     */
    private fun saveConfigs(response: JsonObject): Boolean {
        // Nav items are written before the config check, so they are replaced even when
        // saveConfigs returns false.
        SpHelper.put(
            DzgConstant.BOT_NAV_ITEMS,
            response.getJsonArray("bottomList").toJsonString()
        )
        // Old configs are removed and the active value reset to -1 first. If USER_ACTIVE_SWITCH is
        // absent, -1 stays, and if either list is missing the old configs remain cleared.
        SpHelper.removeKeys(H5_NO_SCREENSHOTS_PAGES, USER_CONFIGS)
        DzgGlobal.get().setUserActiveValue(-1)
        return if (response.hasKey("systemConfigList") && response.hasKey("newSwitchList")) {
            val result = JsonArray()
            // System configs come first in the merged array, then the switch entries.
            getConfigList(response.getJsonArray("systemConfigList")).forEach {
                result.add(it)
            }
            getSwitchList(response.getJsonArray("newSwitchList")).forEach {
                result.add(it)
            }
            Timber.d("write#Configs#Result:$result")
            SpHelper.put(USER_CONFIGS, result.toJsonString())
            true
        } else false
    }

    /**
     * 获取配置
     */
    private fun getConfigList(jsonArray: JsonArray): JsonArray {
        // Some codes change global state and are left out of the result. Only the location
        // interval and unrecognised codes are added.
        val result = jsonArray.fold(JsonArray()) { acc, elem ->
            val code: String? = elem.getString("code")
            val value: String? = elem.getString("value")
            when (code) {
                "WEB_NO_SCREENSHOTS" -> SpHelper.put(H5_NO_SCREENSHOTS_PAGES, value ?: "")
                "USER_ACTIVE_SWITCH" -> DzgGlobal.get().setUserActiveValue(
                    if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) value.toInt() else -1
                )
                "CSCL_PX_LOCATION_INTERVAL" -> {
                    // Example: "90" gives 90, while "abc", null or "" give 60. The stored config
                    // value is then numeric.
                    val interval =
                        if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) value.toInt() else 60
                    acc.add(JsonObject().apply {
                        addProperty("code", "CSCL_PX_LOCATION_INTERVAL")
                        addProperty("value", interval)
                    })
                    DzgGlobal.get().setLocationInterval(interval)
                }
                "CSCL_PX_DND_AGE_VALUE" -> {
                    // The raw value, possibly null, is passed on unparsed.
                    DzgGlobal.get().setDNDAgeValue(value)
                }
                else -> {
                    acc.add(JsonObject().apply {
                        addProperty("code", code)
                        addProperty("value", value)
                    })
                }
            }
            acc
        }
        Timber.d("write#Configs#system:$result")
        return result
    }

    /**
     * 获取开关
     */
    private fun getSwitchList(jsonArray: JsonArray): JsonArray {
        val result = jsonArray.fold(JsonArray()) { acc, elem ->
            acc.add(JsonObject().apply {
                // Each switch element must be a JSON primitive: its text becomes the code and the
                // value is empty.
                addProperty("code", elem.asString)
                addProperty("value", "")
            })
            acc
        }
        Timber.d("write#Configs#Switch:$result")
        return result
    }

    /**
     * 读取用户信息
     */
    private fun readUser(): UserInfo? {
        // A cloud user ("2") is returned from cache as is. For other users, the cache is used only
        // when isInvalid() is true (non-empty empCode), and otherwise the stored JSON is read
        // again.
        locUser?.let {
            when {
                "2" == it.loginType -> {
                    Timber.d("read#CloudUser:${it.toJsonString()}")
                }
                isInvalid().not() -> return fromUser()
                else -> Timber.d("read#User:${it.toJsonString()}")
            }
            return it
        } ?: return fromUser()
    }

    /**
     * 是否已签署协议
     */
    @JvmStatic
    fun isSignAgreement(): Boolean {
        // With no user it returns true. Otherwise any nonzero flag, not just 1, counts as signed.
        return readUser()?.run { isSignAgreement != 0 } ?: true
    }

    /**
     * 获取用户信息
     */
    private fun fromUser(): UserInfo? {
        val json: String = SpHelper.getString(USER_INFO)
        Timber.d("read#locUser:$locUser fromUser:$json")
        // An empty stored string yields null, which makes every getter below fall back to its
        // default.
        return if (json.isNotEmpty()) Gson().fromJson<UserInfo>(
            json,
            object : TypeToken<UserInfo>() {}.type
        ) else null
    }

    /**
     * 获取Token
     */
    @JvmStatic
    fun token(): String = PrefsHelper.sPrefsLoader.getString(LOGIN_TOKEN, "") as String

    /**
     * 获取登录类型
     */
    @JvmStatic
    fun getLoginType(): String = readUser()?.loginType ?: ""

    /**
     * Like the getters around it, it returns "" or 0 when no user is stored or the field is null.
     */
    @JvmStatic
    fun getDirectSale(): String = readUser()?.directSale ?: ""

    /**
     * 设置密码登录标识
     */
    @JvmStatic
    fun setNeedPasswordLogin(needPassword: Boolean) {
        // Kept in SpHelper, unlike the login flags held in PrefsHelper.
        SpHelper.put(NEED_PASSWORD, needPassword)
    }

    /**
     * 是否是密码登录标识
     */
    @JvmStatic
    fun isNeedPasswordLogin(): Boolean {
        return SpHelper.getBoolean(NEED_PASSWORD)
    }

    /**
     * 是否是装维
     */
    @JvmStatic
    fun isZhuangWei(): Boolean = readUser()?.isZhuangWei ?: false

    @JvmStatic
    fun getAuthRoleId(): Int = readUser()?.authRoleId ?: 0

    /**
     * 获取用户真实姓名
     */
    @JvmStatic
    fun getName(): String = readUser()?.name ?: ""

    /**
     * 登录类型是云企业下的子账号时获取：人员名称
     */
    @JvmStatic
    fun getCloudUsername(): String = readUser()?.subUserInfo?.name ?: ""

    /**
     * 登录类型是云企业下的子账号时获取：人员登录账号
     */
    @JvmStatic
    fun getCloudLoginNo(): String = readUser()?.subUserInfo?.loginNo ?: ""

    /**
     * 获取总部编号
     */
    @JvmStatic
    fun storeMasterId(): String = readUser()?.storeMasterId ?: ""

    /**
     * 获取门店名称
     */
    @JvmStatic
    fun storeName(): String = readUser()?.storeName ?: ""

    /**
     * 获取门店编号
     */
    @JvmStatic
    fun storeId(): String = readUser()?.id ?: ""

    /**
     * 获取门店代码
     */
    @JvmStatic
    fun storeNumberCode(): String = readUser()?.storeNumCode ?: ""

    /**
     * 获取渠道编号
     */
    @JvmStatic
    fun channelId(): String = readUser()?.channelId ?: ""

    /**
     * 获取归属区
     */
    @JvmStatic
    fun cityCodeId(): String = readUser()?.cmccInfo?.cityCodeId ?: ""

    /**
     * 获取渠道城市编号
     */
    @JvmStatic
    fun cityChannelId(): String = readUser()?.cmccInfo?.cityChannelId ?: ""

    /**
     * 获取员工工号
     */
    @JvmStatic
    fun getEmpCode(): String = readUser()?.cmccInfo?.empCode ?: ""

    /**
     * 获取用户描述
     */
    @JvmStatic
    fun getUserDescription(): String {
        return PrefsHelper.sPrefsLoader.getString(USER_DESCRIPTION, "") as String
    }

    /**
     * 混合业务权限
     */
    @JvmStatic
    fun isManage(): String = readUser()?.visualization?.manage ?: ""

    /**
     * 获取uid
     */
    @JvmStatic
    fun getSpreaderUserId(): String = readUser()?.spreaderUserId ?: ""

    @JvmStatic
    fun getTokenExpireTime(): Int = readUser()?.tokenExpireTime ?: 0

    /**
     * 设置当前选择登录角色
     */
    @JvmStatic
    fun setLoginMode(mode: String) {
        PrefsHelper.set(LOGIN_SWITCH_MODE, mode)
    }

    /**
     * The default "1" applies only when no mode is stored. A null def falls back to "".
     */
    @JvmStatic
    @JvmOverloads
    fun getLoginMode(def: String? = "1"): String {
        return PrefsHelper.sPrefsLoader.getString(LOGIN_SWITCH_MODE, def ?: "") as String
    }

    @JvmStatic
    fun getUsername(): String = PrefsHelper.sPrefsLoader.getString(LOGIN_USERNAME, "") as String

    /** Property forms of getUsername() / getEmpCode() for Kotlin callers. */
    val username: String
        @JvmName("usernameValue") get() = getUsername()

    val empCode: String
        @JvmName("empCodeValue") get() = getEmpCode()

    @JvmStatic
    fun setLogin(login: Boolean) {
        PrefsHelper.set(IS_LOGIN, login)
        // Only a true flag records the time. Setting false leaves the earlier time, which clear()
        // removes.
        if (login) setLoginTime(DateHelper.getNowMillis())
    }

    @JvmStatic
    fun isLogin(): Boolean = PrefsHelper.sPrefsLoader.getBoolean(IS_LOGIN, false)

    @JvmStatic
    fun isInvalid(): Boolean {
        // Reads only the cached locUser, never storage, so it returns false after clear() or
        // before any login in this process.
        return locUser?.cmccInfo != null
                && locUser?.cmccInfo?.empCode != null
                && locUser?.cmccInfo?.empCode?.isNotEmpty() == true
    }

    @JvmStatic
    fun setLoginTime(loginTime: Long) {
        PrefsHelper.set(LOGIN_TIME, loginTime)
    }

    @JvmStatic
    fun getLoginTime(): Long = PrefsHelper.sPrefsLoader.getLong(LOGIN_TIME, -1L)

    fun getNoScreenshotsPages(): String = SpHelper.getString(H5_NO_SCREENSHOTS_PAGES)

    @JvmStatic
    fun getUserConfigs(): String {
        return SpHelper.getString(USER_CONFIGS)
    }

    /**
     * 登出
     */
    @JvmStatic
    fun logout() {
        // clear() runs before the SDK sign-outs, and the login flag is set false last.
        clear()
        MobHelper.logout(AppCompat.get())
        Analytics.with(AppCompat.get()).logout()
        MobclickAgent.onProfileSignOff()
        setLogin(false)
        Timber.e("logout...")
    }

    /**
     * 清空用户信息
     */
    @JvmStatic
    fun clear() {
        // Token, username, user description, configs and the login flag are left in place. Only
        // the cache, user JSON, login time and switch mode are removed.
        locUser = null
        SpHelper.removeKey(USER_INFO)
        PrefsHelper.remove(LOGIN_TIME)
        PrefsHelper.remove(LOGIN_SWITCH_MODE)
        Timber.e("clear user...")
    }
}
