/*
 * Answers camera questions from the package manager's declared features; hasCamera also falls back
 * to counting cameras through the legacy camera API.
 */
package com.lorritia.core.helper;

import android.content.pm.PackageManager;
import android.hardware.Camera;

public class DeviceHelper {

    /**
     * 判断设备是否包含摄像头
     *
     * @param packageManager PackageManager
     * @return true: 是，false：否
     */
    public static boolean hasCamera(PackageManager packageManager) {
        // Evaluation stops at the first true check, so the cameras are counted only when neither
        // feature is declared.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) || Camera.getNumberOfCameras() > 0;
    }

    /**
     * 判断设备是否有前置摄像头
     *
     * @param packageManager PackageManager
     * @return true: 是，false：否
     */
    public static boolean hasCameraFront(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

}
