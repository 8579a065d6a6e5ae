package com.melvera.rtcsdk.core.platformtools;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvera.rtcsdk.ECClientService;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.exception.ECClientException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks that the application declares what the SDK needs: permissions in its manifest and the
 * SDK's core service. A missing item is reported by an ECClientException naming it.
 */
public final class PermissionWorker {

    private static final String TAG = ECLogger.getLogger(PermissionWorker.class);

    private static final String[] NORMAL_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK,
    };

    private PermissionWorker() {
    }

    private static Set<String> declaredPermissions(Context context) throws ECClientException {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return new HashSet<String>();
            }
            return new HashSet<String>(Arrays.asList(info.requestedPermissions));
        } catch (PackageManager.NameNotFoundException e) {
            throw new ECClientException("package not found: " + context.getPackageName());
        }
    }

    private static void require(Set<String> declared, String permission) throws ECClientException {
        if (!declared.contains(permission)) {
            ECLogger.e(TAG, "permission %s is not declared", permission);
            throw new ECClientException("缺少权限 " + permission);
        }
    }

    public static void checkNormalPermission(Context context) throws ECClientException {
        Set<String> declared = declaredPermissions(context);
        for (String permission : NORMAL_PERMISSIONS) {
            require(declared, permission);
        }
    }

    /** Microphone always; the camera too when video is supported. */
    public static void checkMediaPermission(Context context, boolean video) throws ECClientException {
        Set<String> declared = declaredPermissions(context);
        require(declared, Manifest.permission.RECORD_AUDIO);
        require(declared, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if (video) {
            require(declared, Manifest.permission.CAMERA);
        }
    }

    /** The SDK's core service must be declared by the application. */
    public static void checkServiceAttribute(Context context) throws ECClientException {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, ECClientService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ECClientException("未声明服务 " + ECClientService.class.getName());
        }
    }
}
