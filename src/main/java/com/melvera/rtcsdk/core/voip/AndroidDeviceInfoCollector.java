package com.melvera.rtcsdk.core.voip;

import android.os.Build;

/**
 * This class provides basic build information of the phone.
 */


public class AndroidDeviceInfoCollector {

    private final static String TAG = "AndroidDeviceInfoCollector";

    /**
     * This method returns the system version .
     *
     * @return The system version.
     */
    public String GetAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;// 获取系统版本
    }

    /**
     * This method returns the system Model.
     *
     * @return The system Model.
     */
    public String GetDeviceModel() {
        return android.os.Build.MODEL;// 手机型号
    }

    /**
     * This method returns the brand.
     *
     * @return The system brand.
     */
    public String GetDevideBrand() {
        return android.os.Build.BRAND;//手机厂商
    }

}
