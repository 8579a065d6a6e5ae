/*
 * Answers device-information queries from page JavaScript. Serial-type strings come from
 * PosAccessoryManager.getVersion, with a numeric selector per query. The SP clock is read and
 * written as raw bytes. The manufacturer and app version come from Android's Build and
 * PackageManager, and every isSupport method returns true without probing hardware. No state is
 * kept beyond the Context.
 */
package com.renletro.device3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.log.DebugLog;

public class DeviceInfoBridge extends BaseJsBridge {

    public DeviceInfoBridge(Context context) {
        this.androidContext = context;
    }


    @JavascriptInterface
    public String getKSN() throws Exception {
        return PosAccessoryManager.getDefault().getVersion(8);
    }

    @JavascriptInterface
    public String getSDKVersion() throws Exception {
        // Returns a fixed string, not a value read from the device or the SDK library.
        return "2.0.19";
    }

    @JavascriptInterface
    public String getSN() throws Exception {
        // getVersion(7) is called twice: once for the log line and once for the returned value.
        DebugLog.debug(getClass(), "getSN :" + PosAccessoryManager.getDefault().getVersion(7));
        return PosAccessoryManager.getDefault().getVersion(7);
    }

    @JavascriptInterface
    public byte[] getSpTime() throws Exception {
        // The byte layout is not interpreted here; setSpTime passes its argument through to the
        // accessory in the same raw form.
        return PosAccessoryManager.getDefault().getDateTime();
    }

    @JavascriptInterface
    public void setSpTime(byte[] time) throws Exception {
        PosAccessoryManager.getDefault().setDateTime(time);
    }

    @JavascriptInterface
    public String getVID() throws Exception {
        // Returns null for every call, so JavaScript receives no vendor ID.
        return null;
    }

    @JavascriptInterface
    public String getVName() throws Exception {
        // The vendor name is the Android system's manufacturer string, not a value from the
        // accessory SDK.
        return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getVersion() throws Exception {
        // The app looks up its own package name, so the result is the host app's versionName
        // rather than a device firmware version.
        String pkName = this.androidContext.getPackageName();
        String versionName = null;
        try {
            // Only versionName of the PackageManager.GET_ACTIVITIES answer is used. If the
            // package is not found, the result is null.
            versionName = this.androidContext.getPackageManager().getPackageInfo(pkName, PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @JavascriptInterface
    public boolean isSupportBeep() throws Exception {
        // This is a fixed answer with no hardware check, the same as each isSupport method below.
        return true;
    }

    @JavascriptInterface
    public boolean isSupportIcCard() throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean isSupportLed() throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean isSupportMagCard() throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean isSupportOffLine() throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean isSupportPrint() throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean isSupportRFCard() throws Exception {
        return true;
    }

    @JavascriptInterface
    public String getSystemSpVersion() {
        // Unlike the methods above, this method and getSystemVersion declare no checked exception.
        // Any failure inside getVersion reaches the caller unchecked.
        return PosAccessoryManager.getDefault().getVersion(1);
    }

    @JavascriptInterface
    public String getSystemVersion() {
        return PosAccessoryManager.getDefault().getVersion(3);
    }

}
