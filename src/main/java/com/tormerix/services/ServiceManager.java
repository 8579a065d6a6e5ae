/*
 * Process-wide holder for the terminal peripheral bridges (beeper, device info, LED, PBOC, PIN
 * pad, printer, scanner, card, GPS, serial port), exposed to JavaScript through BaseJsBridge.
 * Callers take the single instance from getInstence and call init once with a Context before using
 * any getter. init fills the verify info in ScanConfig, logs PosAccessoryManager version strings,
 * publishes VERSION as a system property, builds the bridges and sets bInitDevice last. Each
 * getter throws CrashReport2 until that flag is set, then returns the cached bridge or builds it
 * on demand. forceinit rebuilds most bridges and reports through a callback, and the verify
 * methods tag payloads before handing them to DataVerify.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tormerix.verify.DataVerify;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.callback.ActionCallback;
import com.renletro.crash.CrashReport2;
import com.renletro.device3.BeeperBridge;
import com.renletro.device3.CardBridge;
import com.renletro.device3.DeviceInfoBridge;
import com.renletro.device3.GpsBridge;
import com.renletro.device3.LedBridge;
import com.renletro.device3.PbocBridge;
import com.renletro.device3.PinpadBridge;
import com.renletro.device3.PrinterBridge;
import com.renletro.device3.ScanBridge;
import com.renletro.device3.SerialPortBridge;
import com.renletro.language.LanguageUtils;
import com.renletro.log.DebugLog;
import com.renletro.util.ByteHex;
import com.renletro.util.ScanConfig;
import com.renletro.util.SystemProps;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceManager extends BaseJsBridge {

    /**
     * Used only by the Log.d calls in synchSpTime; everything else in the class logs through
     * DebugLog.
     */
    private static final String TAG = "ServiceManager";

    /************************************************** 外设 ****************************************************/

    /**
     * 蜂鸣器
     */
    private BeeperBridge beep = null;

    /**
     * 设备信息
     */
    private DeviceInfoBridge deviceinfo = null;

    /**
     * LED控制
     */
    private LedBridge led = null;

    /**
     * 体现卡或者ic卡调用
     */
    private PbocBridge pboc = null;

    /**
     * 安全键盘
     */
    private PinpadBridge pinpad = null;

    /**
     * 打印
     */
    private PrinterBridge printer = null;

    /**
     * 扫码
     */
    private ScanBridge scan = null;

    /**
     * 卡模块
     */
    private CardBridge card = null;

    /**
     * GPS相关
     */
    private GpsBridge gps = null;

    /**
     * 串口相关
     */
    private SerialPortBridge serialPort = null;

    /***************************************************************************************************************/

    private static ServiceManager instence;

    /**
     * Set to true as the last step of init or forceinit. Every getter throws until then.
     */
    private boolean bInitDevice = false;

    /**
     * Written into ScanConfig's verify info as sdkVersion and into the system property named by
     * PROPTAG during init.
     */
    public static final String VERSION = "2.0.19";

    /**
     * Only written by setIsLibExist and read by getIsLibExist; nothing in this class branches on
     * it.
     */
    private boolean isLibExist = false;

    private static final String PROPTAG = "sys.pos.main_sdk_version";

    /**
     * Stays 0 unless setVerifyFlag changes it; while it is 0 verifyData and verifyPrint forward to
     * DataVerify, and at 1 they do nothing.
     */
    private int VerifyFlag = 0x00;

    /**
     * Empty until init stores the type 5 version string from PosAccessoryManager in it; forceinit
     * does not set it.
     */
    public String SDK_VERSION = "";

    /**
     * Private so that the only instance comes from getInstence.
     */
    private ServiceManager() {}

    @JavascriptInterface
    public static ServiceManager getInstence() {
        // Created on the first call and reused afterwards; the field is static, so the same object
        // serves every caller in the process.
        if (instence == null) {
            instence = new ServiceManager();
        }
        return instence;
    }

    /**
     * 初始化，放在 {android.app.Application#onCreate()}方法中，整个app 初始化一次即可
     */
    @JavascriptInterface
    public void init(Context mContext) {
        // androidContext is the field inherited from BaseJsBridge; every bridge constructor below
        // receives it, so it has to be assigned before them.
        this.androidContext = mContext;

        // 多语言适配准备
        LanguageUtils.getInstance().setContext(androidContext);
        DebugLog.init();
        // DataVerify is initialized only here, so the verify methods below depend on init having
        // run at least once; forceinit does not repeat this step.
        DataVerify.getInstance().init();
        // ScanConfig is initialized before its verifyInfo fields are written below, since the
        // writes go into the object it prepares.
        ScanConfig.getInstance().init(mContext);
        // 准备获取verifyData数据
        DebugLog.debug(this.getClass(), "准备获取verifyData数据");
        ScanConfig.getInstance().verifyInfo.sdkVersion = VERSION;
        // If the package lookup fails the exception is only printed, appVersion, appName and
        // packageName keep whatever ScanConfig held, and init carries on.
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            ScanConfig.getInstance().verifyInfo.appVersion = pinfo.versionName;
            ScanConfig.getInstance().verifyInfo.appName = pinfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            ScanConfig.getInstance().verifyInfo.packageName = pinfo.packageName;
            DebugLog.debug(this.getClass(), "App版本：" + ScanConfig.getInstance().verifyInfo.appVersion);
            DebugLog.debug(this.getClass(), "App名称：" + ScanConfig.getInstance().verifyInfo.appName);
            DebugLog.debug(this.getClass(), "App包名：" + ScanConfig.getInstance().verifyInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // These version lookups only feed log lines; among them, only types 3 and 5 also feed
        // state below.
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_SP版本：" + PosAccessoryManager.getDefault().getVersion(1));
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_AP版本：" + PosAccessoryManager.getDefault().getVersion(3));
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_DSN版本：" + PosAccessoryManager.getDefault().getVersion(7));
        DebugLog.debug(this.getClass(), "VERSION_TYPE_DSN2版本：" + PosAccessoryManager.getDefault().getVersion(8));
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_HW版本：" + PosAccessoryManager.getDefault().getVersion(4));
        DebugLog.debug(this.getClass(), "VERSION_TYPE_KERNEL版本：" + PosAccessoryManager.getDefault().getVersion(9));
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_MP版本：" + PosAccessoryManager.getDefault().getVersion(2));
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_PSN版本：" + PosAccessoryManager.getDefault().getVersion(6));
        SDK_VERSION = PosAccessoryManager.getDefault().getVersion(5);
        DebugLog.debug(this.getClass(),
                "VERSION_TYPE_SDK版本：" + SDK_VERSION);
        // systemVersion is the type 3 string followed directly by the type 5 string with no
        // separator; getVersion is called again here instead of reusing SDK_VERSION.
        ScanConfig.getInstance().verifyInfo.systemVersion = PosAccessoryManager.getDefault().getVersion(3)
                + PosAccessoryManager.getDefault().getVersion(5);

        DebugLog.debug(this.getClass(), "SDK版本：" + VERSION);
        // Publishes this class's VERSION, not the SDK_VERSION read above, under PROPTAG.
        SystemProps.set(PROPTAG, VERSION);
        DebugLog.debug(this.getClass(), "verifyData数据：" + ScanConfig.getInstance().verifyInfo.toString());

        // Each bridge is built only when its slot is null, so a second init keeps the existing
        // objects and only refreshes the context and the verify info.
        if (beep == null) {
            beep = new BeeperBridge(androidContext);
        }
        if (deviceinfo == null) {
            deviceinfo = new DeviceInfoBridge(androidContext);
        }
        if (led == null) {
            led = new LedBridge(androidContext);
        }
        if (pinpad == null) {
            pinpad = new PinpadBridge(androidContext);

        }
        if (printer == null) {
            printer = new PrinterBridge(androidContext);
        }
        if (pboc == null) {
            pboc = new PbocBridge(androidContext);

        }
        if (scan == null) {
            scan = new ScanBridge(androidContext);

        }
        if (card == null) {
            card = new CardBridge(androidContext);
        }
        // GPS is the only construction guarded here; if it throws, gps stays null and init still
        // completes.
        if (gps == null) {
            try {
                gps = new GpsBridge(androidContext);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.debug(this.getClass(),e.getMessage());
            }
        }
        if (serialPort == null) {
            serialPort = new SerialPortBridge(androidContext);
        }

        // Set only after every bridge above has been attempted; an exception from any unguarded
        // constructor skips this line, leaves the flag false and keeps all getters refusing.
        bInitDevice = true;
    }

    /**
     * Splits a dotted version into its first three parts as signed bytes; for example 2.0.19 gives
     * {2, 0, 19}. Fewer than three parts raises CrashReport2, and a part that is not a number or
     * lies outside -128 to 127 makes Byte.parseByte throw NumberFormatException. Parts past the
     * third are logged but not returned.
     */
    private byte[] getVersionCodes(String version) throws Exception {
        DebugLog.debug(ServiceManager.class,"getVersionCodes:" + version);
        DebugLog.debug(ServiceManager.class,"getVersionCodes:version.split().length" + version.split("\\.").length);
        String[] versionArrayStrings = version.split("\\.");
        DebugLog.debug(ServiceManager.class,"getVersionCodes:versionArrayStrings.length" + versionArrayStrings.length);
        if (versionArrayStrings.length < 3) {
            throw new CrashReport2(
                    LanguageUtils.getInstance().selectByLanguage("版本号异常", "Version number exception"));
        } else {
            for(int i = 0;i < versionArrayStrings.length;i++) {
                DebugLog.debug(ServiceManager.class,"获取版本号字符串数组"+i+": "+versionArrayStrings[i]);
            }
            byte[] tempArray = new byte[3];
            tempArray[0] = (byte) Byte.parseByte(versionArrayStrings[0]);
            tempArray[1] = (byte) Byte.parseByte(versionArrayStrings[1]);
            tempArray[2] = (byte) Byte.parseByte(versionArrayStrings[2]);
            for(int i = 0;i < 3;i++) {
                DebugLog.debug(ServiceManager.class,"获取版本号byte数组"+i+": "+tempArray[i]);
            }
            return tempArray;
        }
    }

    /**
     * Returns true as written, so the version branch at the start of every getter is never taken.
     */
    private boolean ifVersionPerfect() throws Exception{
        return true;
    }

    /**
     * 强制初始化接口，重新创建各外设对象，完成后回调 callback。
     */
    @JavascriptInterface
    public void forceinit(Context mContext, final ActionCallback callback) {
        // The context is swapped first so that the new bridges below are built with it.
        this.androidContext = mContext;
        // Unlike init, every bridge here except card is replaced with a new object whether or not
        // one existed. card keeps its current value, and if it is null getCard builds it later.
        // LanguageUtils, DataVerify and ScanConfig are not touched.
        beep = new BeeperBridge(androidContext);
        deviceinfo = new DeviceInfoBridge(androidContext);
        led = new LedBridge(androidContext);
        pinpad = new PinpadBridge(androidContext);
        printer = new PrinterBridge(androidContext);
        pboc = new PbocBridge(androidContext);
        scan = new ScanBridge(androidContext);
        // As in init, a throwing GpsBridge constructor leaves gps at its previous value, the old
        // bridge or null, and the method continues.
        try {
            gps = new GpsBridge(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug(this.getClass(),e.getMessage());
        }
        serialPort = new SerialPortBridge(androidContext);
        bInitDevice = true;
        // The callback runs synchronously on the calling thread after the flag is set; a null
        // callback throws NullPointerException with the bridges already in place.
        callback.onComplete();
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public BeeperBridge getBeeper() throws Exception {
        // The version check comes first, then the init flag; once both pass, the cached bridge is
        // returned, or a new one is built from androidContext when the slot is null.
        if (!ifVersionPerfect()) {
            DebugLog.error(ServiceManager.class,"getBeeper 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version! "));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (beep != null) {
            return beep;
        }
        beep = new BeeperBridge(androidContext);
        return beep;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public DeviceInfoBridge getDeviceinfo() throws Exception {
        if (!ifVersionPerfect()) {
            // Same two checks as getBeeper, except that this version failure is logged at debug
            // level rather than error.
            DebugLog.debug(ServiceManager.class,"getDeviceinfo 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        // The message sends callers to run init from Application.onCreate, which BaseApplication
        // does when its initServiceManager flag is 1 or cannot be read.
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (deviceinfo != null) {
            return deviceinfo;
        }
        deviceinfo = new DeviceInfoBridge(androidContext);
        return deviceinfo;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public LedBridge getLed() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getLed 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (led != null) {
            return led;
        }
        led = new LedBridge(androidContext);
        return led;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public PbocBridge getPboc() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getPboc 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // Returns the instance created by init or forceinit, so callers share one PbocBridge until
        // forceinit replaces it.
        if (pboc != null) {
            return pboc;
        }
        pboc = new PbocBridge(androidContext);
        return pboc;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public PinpadBridge getPinpad() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getPinpad 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (pinpad != null) {
            return pinpad;
        }
        pinpad = new PinpadBridge(androidContext);
        return pinpad;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public PrinterBridge getPrinter() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getPrinter 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (printer != null) {
            return printer;
        }
        printer = new PrinterBridge(androidContext);
        return printer;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public ScanBridge getScan() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getScan 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        // As with the other bridges, a ScanBridge obtained before forceinit stays usable by its
        // holder, but later getScan calls return the replacement.
        if (scan != null) {
            return scan;
        }
        scan = new ScanBridge(androidContext);
        return scan;
    }
    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public CardBridge getCard() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getCard 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (card != null) {
            return card;
        }
        // If forceinit ran without init, card was never assigned and this line builds it on first
        // request.
        card = new CardBridge(androidContext);
        return card;
    }

    /**
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public GpsBridge getGPS() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getGPS 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (gps != null) {
            return gps;
        }
        // This GpsBridge construction is not wrapped, so the failure that init and forceinit
        // swallow is thrown to the getGPS caller.
        gps = new GpsBridge(androidContext);
        return gps;
    }

    /**
     *
     * ServiceManager未初始化的情况：
     * 1.用户在 {android.app.Application#onCreate()}方法中未调 {@link #init(Context)}
     * 2.手动结束app进程或者系统回收app进程重新激活app，在调ServiceManager.getInstence().xxx之前调 {@link #init(Context)}
     * @throws Exception
     */
    @JavascriptInterface
    public SerialPortBridge getSerialPort() throws Exception {
        if (!ifVersionPerfect()) {
            DebugLog.debug(ServiceManager.class,"getSerialPort 版本异常");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
        }
        if (!bInitDevice) {
            DebugLog.error(ServiceManager.class,"ServiceManager未初始化!");
            throw new CrashReport2(LanguageUtils.getInstance().selectByLanguage(
                    "ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
                    "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        if (serialPort != null) {
            return serialPort;
        }
        serialPort = new SerialPortBridge(androidContext);
        return serialPort;
    }

    public void setVerifyFlag(int flag) {
        // Accepts only 0 or 1; any other value is ignored and the previous flag is kept.
        if (flag == 0 || flag == 1) {
            VerifyFlag = flag;
        }
    }

    public int getVerifyFlag() {
        return VerifyFlag;
    }

    public void setIsLibExist(boolean is) {
        isLibExist = is;
    }

    public boolean getIsLibExist() {
        return isLibExist;
    }

    public void verifyData(String data) {
        // Tags the payload with 0## and forwards it only while VerifyFlag is 0; for data abc,
        // DataVerify receives 0##abc.
        if (VerifyFlag == 0) {
            data = "0##" + data;
            DataVerify.getInstance().verifyData(data);
        }
    }

    public void verifyPrint(String data) {
        // Same gate as verifyData but tagged with 1##, so for abc DataVerify.verifyPrint receives
        // 1##abc.
        if (VerifyFlag == 0) {
            data = "1##" + data;
            DataVerify.getInstance().verifyPrint(data);
        }
    }

    public void verifySelf(String data) {
        // Not gated by VerifyFlag: the payload tagged with 2## is forwarded on every call.
        data = "2##" + data;
        DataVerify.getInstance().verifySelf(data);
    }

    /**
     * Reads and writes through deviceinfo, which init or forceinit assign; before either has run
     * the field is null and the first call throws NullPointerException.
     */
    private void synchSpTime() throws Exception {
        Log.d(TAG, "获取SP时间");
        byte[] SP_timearr = deviceinfo.getSpTime();
        Log.d(TAG, "获取SP时间:" + ByteHex.bytesToHex(SP_timearr, SP_timearr.length));
        // The current local time as 14 digits, year first, which ByteHex.hexToBytes turns into
        // bytes.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Log.d(TAG, "获取系统时间:" + time);
        byte[] temp = ByteHex.hexToBytes(time, time.length());
        // ByteHex.compare gets offset 0 of the SP time, offset 1 of the converted system time and
        // a length of 5. The arraycopy below uses the same layout, copying converted bytes 1 to 5
        // over SP bytes 0 to 4, and setSpTime writes the result back only when the check fails.
        if (!ByteHex.compare(SP_timearr, 0, temp, 1, 5)) {
            Log.d(TAG, "sp时间与系统时间不匹配，同步！");
            System.arraycopy(temp, 1, SP_timearr, 0, 5);
            deviceinfo.setSpTime(SP_timearr);
        }
    }
}
