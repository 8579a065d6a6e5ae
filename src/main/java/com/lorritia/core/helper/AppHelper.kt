/*
 * Gathers app-wide setup and device queries in one singleton. init runs once per process: it sets
 * up preferences, logging, the WebView directory suffix, toast and popup styling, the permission
 * interceptor and a global RxJava error handler. It starts crash reporting and location only when
 * the stored consent flag is true. Model, tablet, camera, network and memory checks query the
 * system or SharedApp on every call. CPU sampling keeps the previous tick totals and open /proc
 * files in private fields, so each cpuUsage result depends on the call before it.
 */
package com.lorritia.core.helper

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.lorritia.core.PermissionInterceptor
import com.lorritia.core.R
import com.lorritia.core.provider.location.RxLocation
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.ui.BlackToastStyle
import com.evernote.android.state.StateSaver
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.AppCompat
import com.obmemex.shared.SharedApp
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.prefs.PrefsHelper
import com.obmemex.shared.helper.prefs.SpHelper
import com.lxj.xpopup.XPopup
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.Arrays
import timber.log.Timber

object AppHelper {
    /**
     * Total and process CPU ticks from the previous cpuUsage call; both stay null until the first
     * call, which only stores them and returns 0.
     */
    private var mLastCpuTime: Long? = null
    private var mLastAppCpuTime: Long? = null
    /**
     * Opened on the first cpuUsage call and kept open afterwards; later calls rewind them with
     * seek(0) instead of reopening.
     */
    private var mProcStatFile: RandomAccessFile? = null
    private var mAppStatFile: RandomAccessFile? = null

    @JvmStatic
    fun init(app: Application) {
        // Forces the light theme for the whole app, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppCompat.setApplication(app)
        SpHelper.init(app)
        PrefsHelper.init(app)
        // isDebuggable reads the stored username through UserPrefs, and this check comes after the
        // preference helpers are initialised.
        if (isDebuggable()) {
            Timber.plant(Timber.DebugTree())
        }
        // WebView data directory suffix
        // Android 9.0 以上请单独设置 WebView 的目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // From Android 9 one WebView data directory cannot be shared by several processes.
            // Every process except the one named here gets its own suffix, with a fixed fallback
            // when the name is null or empty.
            if ("com.elnevel.sell" != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(if (processName.isNullOrEmpty()) "dzg" else processName)
            }
        }
        // Crash reporting and location start here only when the stored consent flag is true;
        // otherwise neither is started by init.
        if (SpHelper.getBoolean("agree_privacy")) {
            initCrash(app)
            RxLocation.init()
        }
        Toaster.init(app)
        Toaster.setStyle(BlackToastStyle())
        Toaster.setGravity(Gravity.BOTTOM, 0, 128)
        XXPermissions.setInterceptor(PermissionInterceptor())
        StateSaver.setEnabledForAllActivitiesAndSupportFragments(app, true)
        XPopup.setPrimaryColor(app.getColor(R.color.accent))
        XPopup.setAnimationDuration(100)
        // Without a global handler, RxJava passes errors that no subscriber can receive to the
        // thread's uncaught-exception handler, which ends the process. Here every such error is
        // only logged, and UndeliverableException is reduced to its message.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            if (throwable is UndeliverableException) {
                Timber.e("UndeliverableException:${throwable.message}")
                return@setErrorHandler
            }
            Timber.e(throwable)
        }
    }


    /**
     * Starts crash reporting, with debug output tied to isDebuggable. A null deviceId skips
     * setting the id, while the default empty string is still passed on.
     */
    @JvmStatic
    fun initCrash(ctx: Context, deviceId: String? = "") {
        CrashReport.initCrashReport(ctx, "YOUR_BUGLY_APP_ID", isDebuggable())
        if (deviceId != null) CrashReport.setDeviceId(ctx, deviceId)
        CrashReport.setDeviceModel(ctx, SharedApp.getDeviceModelName())
    }

    /**
     * Logs the given text under the tag, or the throwable's message when the text is null or
     * empty. It then reports the throwable as a caught exception.
     */
    @JvmStatic
    @JvmOverloads
    fun postCrash(throwable: Throwable, log: String? = "", tag: String = "AppHelper") {
        BuglyLog.e(tag, if (log.isNullOrEmpty()) throwable.message else log)
        CrashReport.postCatchedException(throwable)
    }

    /**
     * Returns true unless some process at foreground importance lists packageName among its
     * packages. A null manager also counts as background.
     */
    @JvmStatic
    fun isAppBackground(activityManager: ActivityManager?, packageName: String): Boolean {
        if (activityManager == null) return true
        var isInForegroundAware = false
        val runningAppProcesses = activityManager.runningAppProcesses
        for (appProcess in runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val pkgNameList = appProcess.pkgList
                for (pkgName in pkgNameList) {
                    if (pkgName == packageName) {
                        isInForegroundAware = true
                        break
                    }
                }
            }
        }
        return !isInForegroundAware
    }

    @JvmStatic
    fun getDeviceDescription() = SharedApp.getDeviceDescription()

    @JvmStatic
    fun isMainProgress(ctx: Context) = UMUtils.isMainProgress(ctx)

    /**
     * True when the model string matches the WPOS, H1 or H2 patterns, or when the device is a
     * tablet.
     */
    @JvmStatic
    fun hasBindModel() = hasWPOSModel() || hasH1Model() || hasH2Model() || isTablet

    private fun hasH1Model() = getModel().contains("AUTHENTICATION H1", ignoreCase = true)

    private fun hasH2Model() = getModel().contains("AUTHENTICATION_H2", ignoreCase = true)

    @JvmStatic
    fun hasWPOSModel() = getModel().contains("WPOS", ignoreCase = true)

    /**
     * Case-sensitive, and matches REP anywhere in the model. hasCmosModel, in contrast, ignores
     * case and needs REP or SENSEID as the prefix.
     */
    @JvmStatic
    fun hasRepModel() = getModel().contains("REP")

    @JvmStatic
    fun hasHodModel() = getModel().contains("HOD-M71", ignoreCase = true)

    @JvmStatic
    fun hasCmosModel() = getModel().startsWith("REP", ignoreCase = true) || getModel().startsWith("SENSEID", ignoreCase = true)

    @JvmStatic
    val isTablet get() = SharedApp.isTablet

    // 是否支持摄像头，支持后置摄像头或前置摄像头
    @JvmStatic
    val isSupportCamera: Boolean get() {
        val pm = AppCompat.get().packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    // 是否支持前置摄像头
    @JvmStatic
    val isSupportCameraFront: Boolean get() {
        val pm = AppCompat.get().packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    //安装包模式
    @JvmStatic
    fun isReleaseMode(studyMode: Boolean) = SharedApp.isReleaseMode(studyMode)

    @JvmStatic
    fun getModel(): String = SharedApp.getModel()

    @JvmStatic
    fun isDebuggable(): Boolean = SharedApp.isDebuggable(UserPrefs.getUsername())

    @JvmStatic
    fun getVersionName(): String = SharedApp.getVersionName()

    @JvmStatic
    fun getVersionCode(): Long = SharedApp.getVersionCode()

    /**
     * Builds a multi-line diagnostic text. The username argument is used only when no username is
     * stored. The tablet flag follows the device name in parentheses, and the debuggable flag
     * follows the host mode. A blank line separates the device id from the build details.
     */
    @JvmStatic
    fun getDevInfo(username: String): String {
        val name = UserPrefs.getUsername().ifEmpty { username }
        val deviceOaId = DzgGlobal.get().getDeviceOaId()
        val versionName = AppHelper.getVersionName()
        val versionCode = AppHelper.getVersionCode()
        val date = DateHelper.getNow()
        val deviceModelName = SharedApp.getDeviceModelName()
        val isTablet = AppHelper.isTablet
        val osVersion = Build.VERSION.RELEASE
        val osSdkInt = Build.VERSION.SDK_INT
        val serviceBase = RestConstants.getHostMode()
        val serviceBaseIsDebuggable = isDebuggable()
        val is64Bit = android.os.Process.is64Bit()
        val supportedABIs = Arrays.toString(Build.SUPPORTED_ABIS)
        return "Username:  $name\n" +
                "DeviceOaId:  $deviceOaId\n\n" +
                "Build version:  $versionName\n" +
                "Build code:  $versionCode\n" +
                "Current date:  $date\n" +
                "Device:  $deviceModelName（$isTablet）\n" +
                "OS version:  Android$osVersion（$osSdkInt）\n" +
                "ServiceBase:  $serviceBase（$serviceBaseIsDebuggable）\n" +
                "is64Bit:  $is64Bit\n" +
                "SupportedABIs:  $supportedABIs"
    }

    /**
     * Returns true only when an active network's capabilities include Wi-Fi, cellular or Ethernet
     * transport. A missing network or a missing capabilities object gives false.
     */
    @JvmStatic
    fun isNetworkCapabilitiesValid(): Boolean {
        val cm = AppCompat.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            // for other device how are able to connect with Ethernet
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /** 当前进程内存使用情况，返回单位为 M */
    @JvmStatic
    fun getMemoryUsage(): Double {
        return try {
            val activityManager = AppCompat.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfos = activityManager.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
            if (memoryInfos.isNotEmpty()) {
                val info = memoryInfos[0]
                // totalPss is in kilobytes, so 51200 becomes 50.0. A negative value, an empty
                // result or any exception gives 0.0.
                val pss = info.totalPss
                if (pss >= 0) {
                    pss / 1024.0
                } else 0.0
            } else 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    @JvmStatic
    fun getCpuUsage(): Float {
        // From Android 8.0 on, it samples top once; below that, it reads the /proc counters. The
        // first result is a snapshot divided by the core count, and the second is the share used
        // since the previous call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cpuUsageAndroidO() else cpuUsage()
    }

    // Reads the CPU column of this process from the output of `top`
    private fun cpuUsageAndroidO(): Float {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("top -n 1")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            var cpuIndex = -1
            // Any line containing CPU is taken as a column header and sets cpuIndex. Only later
            // rows whose first field equals this process id are read.
            while (reader.readLine().also { line = it } != null) {
                line = line?.trim { it <= ' ' }
                if (InputHelper.isEmpty(line)) continue
                val tempIndex = getCPUIndex(line)
                if (tempIndex != -1) {
                    cpuIndex = tempIndex
                    continue
                }
                if (line!!.split("\\s+".toRegex())[0] == android.os.Process.myPid().toString() && cpuIndex != -1) {
                    val param = line!!.split("\\s+".toRegex()).toTypedArray()
                    if (param.size <= cpuIndex) {
                        continue
                    }
                    // A value such as 12.5% on 4 cores becomes 12.5 / 4 = 3.125, a share of the
                    // whole device. When no row matches, the loop ends and 0 is returned.
                    var cpu = param[cpuIndex]
                    if (cpu.endsWith("%")) {
                        cpu = cpu.substring(0, cpu.lastIndexOf("%"))
                    }
                    return cpu.toFloat() / Runtime.getRuntime().availableProcessors()
                }
            }
            0F
        } catch (e: Exception) {
            Timber.e("message:=====${e.message}")
            0F
        } finally {
            // Ends the top process on every path, including the early return from inside the loop.
            process?.destroy()
        }
    }

    // Computes this process' CPU share from /proc/stat and /proc/<pid>/stat since the last call
    private fun cpuUsage(): Float {
        return try {
            if (mProcStatFile != null && mAppStatFile != null) {
                mProcStatFile?.seek(0L)
                mAppStatFile?.seek(0L)
            } else {
                mProcStatFile = RandomAccessFile("/proc/stat", "r")
                mAppStatFile = RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r")
            }
            val cpuLine = mProcStatFile?.readLine()
            val appLine = mAppStatFile?.readLine()
            // The first /proc/stat line starts with cpu and two spaces, so splitting on a single
            // space leaves an empty field at index 1. Indices 2 to 8 then hold the user, nice,
            // system, idle, iowait, irq and softirq ticks.
            val cpuInfos = cpuLine!!.split(" ".toRegex()).toTypedArray()
            val pidInfos = appLine!!.split(" ".toRegex()).toTypedArray()
            val cpuTime = (cpuInfos[2].toLong() + cpuInfos[3].toLong() + cpuInfos[4].toLong()
                    + cpuInfos[5].toLong() + cpuInfos[6].toLong() + cpuInfos[7].toLong()
                    + cpuInfos[8].toLong())
            // Zero-based fields 13 and 14 of /proc/<pid>/stat are the process's user and system
            // ticks.
            val appTime = (pidInfos[13].toLong() + pidInfos[14].toLong())
            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = cpuTime
                mLastAppCpuTime = appTime
                return 0F
            }
            // Share of all elapsed ticks used by this process: 5 app ticks over 200 total ticks
            // gives 0.025, returned as 2.5.
            val pidCpuRatio = (appTime - mLastAppCpuTime!!) / (cpuTime - mLastCpuTime!!).toFloat()
            mLastCpuTime = cpuTime
            mLastAppCpuTime = appTime
            (100 * pidCpuRatio)
        } catch (e: Exception) {
            Timber.e(e)
            0F
        }
    }

    /**
     * Returns the index of the first whitespace-separated title containing CPU, or -1 for a null
     * line or a line without one. Matching is case-sensitive.
     */
    private fun getCPUIndex(line: String?): Int {
        if (line != null && line.contains("CPU")) {
            val titles = line.split("\\s+".toRegex()).toTypedArray()
            for (i in titles.indices) {
                if (titles[i].contains("CPU")) {
                    return i
                }
            }
        }
        return -1
    }

    @JvmStatic
    fun isAppForeground(activityManager: ActivityManager?, packageName: String): Boolean =
        !isAppBackground(activityManager, packageName)

    /**
     * Same check as hasWPOSModel, under another name.
     */
    @JvmStatic
    fun hasWposModel() = hasWPOSModel()

    @JvmStatic
    fun getCurrentDate(pattern: String): String = DateHelper.format(pattern)

    /** Today as 2024年1月2日, for spoken and written statements. */
    @JvmStatic
    fun getCurrentDateZh(): String = DateHelper.format("yyyy年M月d日")

    /** Device description sent with sign-ins: model, Android level and the device id. */
    @JvmStatic
    fun getModelInfo(deviceId: String?): String =
        "${SharedApp.getDeviceModelName()}_${Build.VERSION.SDK_INT}_${deviceId ?: ""}"

    /**
     * Registration id from the push agent, or an empty string when it is null.
     */
    @JvmStatic
    fun getPushRegistrationId(): String =
        PushAgent.getInstance(AppCompat.get()).registrationId ?: ""
}
