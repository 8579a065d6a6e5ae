/*
 * Answers app-wide questions about build type, host mode, tablet and orientation state, version
 * and device names. It reads them from the object AppCompat.get() returns, from Build fields and
 * from stored preferences.
 */
package com.obmemex.shared

import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.getPackageInfo
import com.obmemex.shared.helper.prefs.SpHelper
import java.util.Locale

object SharedApp {
    /**
     * True for a debuggable build, and also when userName equals the fixed number string, whatever
     * the build type.
     */
    @JvmStatic
    fun isDebuggable(userName: String? = ""): Boolean =
        (AppCompat.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 || "12300000000" == userName

    /**
     * With studyMode true, only host mode 4 counts as release; otherwise mode 0 counts as well.
     */
    @JvmStatic
    fun isReleaseMode(studyMode: Boolean? = false): Boolean =
        if (studyMode == true) 4 == RestConstants.getHostMode()
        else 4 == RestConstants.getHostMode() || RestConstants.getHostMode() == 0

    /** 平板模式  */
    @JvmStatic
    val isTablet: Boolean
        get() = SpHelper.getBoolean(Constants.TABLET_ADAPTATION)

    @JvmStatic
    fun getModel(): String = android.os.Build.MODEL.uppercase(Locale.CHINESE)

    @JvmStatic
    val isLandscape: Boolean
        get() = AppCompat.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    val isPortrait: Boolean
        get() = AppCompat.get().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT


    /**
     * The !! throws if versionName is null.
     */
    @JvmStatic
    fun getVersionName(): String = AppCompat.get().getPackageInfo().versionName!!

    /**
     * Uses longVersionCode from Android P onward and the int versionCode before that. Any
     * exception yields 0.
     */
    @JvmStatic
    fun getVersionCode(): Long = try {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            AppCompat.get().getPackageInfo().longVersionCode;
        } else {
            @Suppress("DEPRECATION")
            AppCompat.get().getPackageInfo().versionCode.toLong();
        }
    } catch (e: Exception) {
        0
    }

    fun getDeviceDescription(): String = "${getDeviceModelName()}（${android.os.Build.VERSION.SDK_INT}）"

    /**
     * The prefix check is case-sensitive. Manufacturer "abc" with model "abc X1" gives "Abc X1",
     * while "abc" with model "Z9" gives "Abc Z9".
     */
    fun getDeviceModelName(): String {
        val manufacturer = android.os.Build.MANUFACTURER
        val model = android.os.Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /** 首字母大写 */
    private fun capitalize(str: String?): String {
        // Null or empty input yields an empty string. Only the first character changes, so "xY"
        // becomes "XY".
        if (str.isNullOrEmpty()) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            Character.toUpperCase(first) + str.substring(1)
        }
    }
}
