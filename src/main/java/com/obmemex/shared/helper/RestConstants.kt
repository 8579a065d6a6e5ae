/*
 * Picks which REST servers the app calls and supplies a few request helpers. An integer host mode
 * kept in SpHelper drives everything: setHostMode stores the mode together with a matching base
 * URL, getBaseUrl and getBase build per-service URLs from the same mode, and verifyBase checks
 * paths against those prefixes. Every URL getter passes its result through localUrl, so a
 * configured local host overrides scheme, host and port everywhere. Pins, a pins id and a backup
 * mode are also persisted for later reads.
 */
package com.obmemex.shared.helper

import com.google.gson.JsonElement
import com.obmemex.shared.SharedApp
import com.obmemex.shared.helper.prefs.SpHelper
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.lang.RandomStringUtils

object RestConstants {
    const val MEDIA_TYPE_JSON = "application/json"
    const val METHOD_GET = "GET"
    const val METHOD_POST = "POST"
    const val OKHTTP_TAG = "okhttp.OkHttpClient"

    const val ZNZ_DOWNLOAD_URL = "https://download.example:18091/zqzth5_new/dist/index.html#/NewVersionSharePage"

    const val REST_JSON_EXP = "数据解析异常！"
    const val REST_SSL_EXP = "证书已失效或校验失败，请更新版本！"
    const val REST_401_EXP = "登录到期失效或请确认工号是否已登录CRM系统！"
    const val REST_403_EXP = "您当前访问大掌柜过于频繁，请明天再试！"
    const val REST_UNKNOWN_SERVICE_EXP = "服务器响应失败！"
    const val REST_TIMEOUT_EXP = "网络超时或不稳定，请稍后重试！"
    const val REST_CONNECT_EXP = "网络异常或连接服务器失败，请稍后重试或检查网络！"

    private const val REST_HOST = "https://rest.example"
    private const val REST_HOST_BACKUP = "https://rest-backup.example"
    private const val REST_HOST_TEST = "https://rest-test.example"

    private const val HTTP_BASE_PRETEST = "https://rest.example/prelease_dzg/"
    private const val HTTP_BASE_DEVPROD = "https://rest.example/devprod_dzg/"
    private const val HTTP_BASE_RELEASE = "https://rest.example/dzg/"
    private const val HTTP_BASE_BACKUP = "https://rest-backup.example/dzg/"
    private const val HTTP_BASE_DEBUG = "https://rest-test.example/dzg/"

    @JvmStatic
    @JvmOverloads
    fun setPins(pins: String? = "") {
        // A null argument is stored as an empty value, so getPins never returns null.
        SpHelper.set("REST_PINS", pins ?: "")
    }
    @JvmStatic
    fun getPins(): String {
        return SpHelper.mv.decodeString("REST_PINS", "") ?: ""
    }
    @JvmStatic
    @JvmOverloads
    fun setPinsId(pinsId: Int? = -1) {
        // A null argument becomes -1, which is also getPinsId's default, so a cleared id and one
        // never set read the same.
        SpHelper.set("REST_PINS_ID", pinsId ?: -1)
    }
    @JvmStatic
    fun getPinsId(): Int {
        return SpHelper.mv.decodeInt("REST_PINS_ID", -1)
    }

    // Host modes: 1 pre-release, 2 test, 3 backup, 4 devprod, anything else release
    @JvmStatic
    @JvmOverloads
    fun setHostMode(mode: Int? = 0): Boolean {
        // The mode is matched as given. Null, 0 or an unknown value like 7 selects the release
        // URL, while the raw mode, such as 7, is still saved under HOST_MODE.
        val url = when (mode) {
            2 -> HTTP_BASE_DEBUG
            3 -> HTTP_BASE_BACKUP
            1 -> HTTP_BASE_PRETEST
            4 -> HTTP_BASE_DEVPROD
            else -> HTTP_BASE_RELEASE
        }
        // Because of the short-circuit, HOST_URL is written only if saving HOST_MODE succeeded,
        // and the result is true only when both writes succeed.
        return SpHelper.set("HOST_MODE", mode ?: 0) && SpHelper.set("HOST_URL", url)
    }

    @JvmStatic
    fun getHostMode(): Int {
        return SpHelper.mv.decodeInt("HOST_MODE", 0)
    }

    @JvmStatic
    fun getHostUrl(): String {
        // With no stored URL, for example before setHostMode has ever run, the release base is
        // used.
        return localUrl(SpHelper.mv.decodeString("HOST_URL", HTTP_BASE_RELEASE) ?: HTTP_BASE_RELEASE)
    }

    /** Property form of getHostUrl() for Kotlin callers. */
    val HostUrl: String
        @JvmName("hostUrlValue") get() = getHostUrl()

    /**
     * The server on this machine that stands in for the app's hosts, from the system property
     * "dzg.host" or else the environment variable DZG_HOST (e.g. "http://127.0.0.1:18080/").
     * Null when neither is set, and then every host stays as written here.
     */
    private fun localHost(): String? {
        val host = System.getProperty("dzg.host")?.takeIf { it.isNotBlank() }
            ?: System.getenv("DZG_HOST")?.takeIf { it.isNotBlank() }
        // Trailing slashes are removed so that localUrl can append a path that already starts with
        // '/' without doubling the slash.
        return host?.trim()?.trimEnd('/')
    }

    /**
     * The url with its scheme, host and port replaced by the local host when that is set; the
     * path and query stay. "https://rest.example/dzg/a?b=1" gives "http://127.0.0.1:18080/dzg/a?b=1".
     */
    @JvmStatic
    fun localUrl(url: String): String {
        val host = localHost() ?: return url
        val start = url.indexOf("://")
        // A string without a scheme separator is returned unchanged, even when a local host is
        // set.
        if (start < 0) return url
        val path = url.indexOf('/', start + 3)
        return if (path < 0) "$host/" else host + url.substring(path)
    }

    @JvmStatic
    @JvmOverloads
    fun setBackupHostMode(backupMode: Int? = 0) {
        SpHelper.set("HOST_BACKUP_MODE", backupMode ?: 0)
    }

    @JvmStatic
    fun resetBackupHostMode(): Boolean {
        val mode = SpHelper.mv.decodeInt("HOST_BACKUP_MODE", 0)
        // Reapplies the saved backup mode through setHostMode, so the stored HOST_URL is rewritten
        // as well. It returns that call's result.
        return setHostMode(mode)
    }

    @JvmStatic
    fun replaceModePath(): String {
        // Removes each mode path segment wherever it occurs. For the release URL, this leaves the
        // bare host with no trailing slash.
        return getHostUrl().replace("/prelease_dzg/", "").replace("/devprod_dzg/", "").replace("/dzg/", "")
    }

    @JvmStatic
    fun getBaseUrl(mode: Int): String {
        val hostMode = getHostMode()
        // Modes 2 and 3 switch the host, and getBase gives them the plain release paths. For
        // example, hostMode 4 with mode 2 yields the main host plus "/devprod-dzg-rest-query/".
        return localUrl(when (hostMode) {
            2 -> REST_HOST_TEST + getBase(hostMode, mode)
            3 -> REST_HOST_BACKUP + getBase(hostMode, mode)
            else -> REST_HOST + getBase(hostMode, mode)
        })
    }

    // Rest modes: 1 normal, 2 query, anything else show
    private fun getBase(hostMode: Int, mode: Int): String {
        // Only host modes 1 and 4 have their own path prefixes. Every other mode shares the
        // release set.
        return when (hostMode) {
            1 -> when (mode) {
                1 -> "/prelease-dzg-rest-normal/"
                2 -> "/prelease-dzg-rest-query/"
                else -> "/prelease-dzg-rest-show/"
            }
            4 -> when (mode) {
                1 -> "/devprod-dzg-rest-normal/"
                2 -> "/devprod-dzg-rest-query/"
                else -> "/devprod-dzg-rest-show/"
            }
            else -> when (mode) {
                1 -> "/dzg-rest-normal/"
                2 -> "/dzg-rest-query/"
                else -> "/dzg-rest-show/"
            }
        }
    }

    @JvmStatic
    fun verifyBase(path: String): Boolean {
        // Accepts exactly the three prefixes getBase can produce for the current host mode. The
        // match is by prefix only, and modes 2 and 3 check the release prefixes.
        return when (getHostMode()) {
            1 -> path.startsWith("/prelease-dzg-rest-query/")||path.startsWith("/prelease-dzg-rest-normal/")||path.startsWith("/prelease-dzg-rest-show/")
            4 -> path.startsWith("/devprod-dzg-rest-query/")||path.startsWith("/devprod-dzg-rest-normal/")||path.startsWith("/devprod-dzg-rest-show/")
            else -> path.startsWith("/dzg-rest-query/")||path.startsWith("/dzg-rest-normal/")||path.startsWith("/dzg-rest-show/")
        }
    }

    private const val BASE_PRETEST_QUERY = "/prelease-dzg-rest-query/"
    private const val BASE_PRETEST_NORMAL = "/prelease-dzg-rest-normal/"
    private const val BASE_PRETEST_SHOW = "/prelease-dzg-rest-show/"

    private const val BASE_DEVPROD_QUERY = "/devprod-dzg-rest-query/"
    private const val BASE_DEVPROD_NORMAL = "/devprod-dzg-rest-normal/"
    private const val BASE_DEVPROD_SHOW = "/devprod-dzg-rest-show/"

    private const val BASE_QUERY = "/dzg-rest-query/"
    private const val BASE_NORMAL = "/dzg-rest-normal/"
    private const val BASE_SHOW = "/dzg-rest-show/"

    @JvmStatic
    fun getFaceBaseUrl(): String {
        // Always uses the main host root and ignores the host mode.
        return localUrl(getRestHost())
    }

    @JvmStatic
    fun getWzhBaseUrl(): String {
        // Outside release mode, this points at the partner host instead of the main host.
        return localUrl(if (SharedApp.isReleaseMode(false)) getRestHost() else REST_THIRD_PARTY)
    }

    @JvmStatic
    fun getRestBaseUrl(): String {
        // Follows host modes 2 and 3 like getBaseUrl, but returns only the host root with no
        // service path. All other modes get the main host root.
        return localUrl(when (getHostMode()) {
            2 -> REST_HOST_TEST + "/"
            3 -> REST_HOST_BACKUP + "/"
            else -> getRestHost()
        })
    }

    private fun getRestHost(): String {
        return REST_HOST + "/"
    }

    private const val REST_THIRD_PARTY = "https://partner.example/"

    @JvmStatic
    fun generateRandom(length: Int): String {
        // Returns exactly length letters and digits.
        return RandomStringUtils.randomAlphanumeric(length)
    }

    @JvmStatic
    fun toBody(json: JsonElement): RequestBody {
        // Sends the element's JSON text as the body. No media type is passed to toRequestBody.
        return json.toString().toRequestBody()
    }

    fun restFailure(returnCode: String): Boolean {
        // Only "0000" and "0" count as success. Any other string, including an empty one, is a
        // failure.
        return returnCode != "0000" && returnCode != "0"
    }

    fun restFailure(code: Int): Boolean {
        // Ten integer codes count as success. Every other value, including 0 and negative numbers,
        // is reported as a failure.
        return code != 1000 && code != 2024
                && code != 1015 && code != 1016
                && code != 1018 && code != 1014
                && code != 1020 && code != 2022
                && code != 2023 && code != 2025
    }
}
