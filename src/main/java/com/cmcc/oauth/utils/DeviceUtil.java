/*
 * Keeps one device identifier in PreferenceStore under the key "imei", creating it from a random
 * UUID the first time.
 */
package com.cmcc.oauth.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    /**
     * 返回已保存的设备标识，没有时生成随机值（去掉“-”，最长32位）并保存
     */
    public static String getImei(Context context) {
        String imei = PreferenceStore.get("imei", "");
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString();
        }
        // A UUID string is 36 characters with four hyphens; removing them leaves 32, so the cut
        // below only shortens longer stored values.
        if (imei.contains("-")) {
            imei = imei.replace("-", "").toString();
        }
        if (imei.length() > 32) {
            imei = imei.substring(0, 32);
        }

        // Written back on every call, so a stored value is normalized the first time it is read.
        PreferenceStore.put("imei", imei);
        return imei;
    }
}
