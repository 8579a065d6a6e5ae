package com.melvera.cmallmediartccommon;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

/**
 * Checks the app-op behind a permission (some systems can switch it off although the permission
 * is granted). Op codes as in AppOpsManager: 26 camera, 27 record audio.
 */
public final class OpsUtil {

    private OpsUtil() {
    }

    /** True unless the op is known and denied for this app. */
    public static boolean getAppOps(Context context, int op) {
        String opName;
        switch (op) {
            case 26:
                opName = AppOpsManager.OPSTR_CAMERA;
                break;
            case 27:
                opName = AppOpsManager.OPSTR_RECORD_AUDIO;
                break;
            default:
                return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return true;
        }
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = manager.unsafeCheckOpNoThrow(opName, Binder.getCallingUid(), context.getPackageName());
        } else {
            mode = manager.checkOpNoThrow(opName, Binder.getCallingUid(), context.getPackageName());
        }
        return mode != AppOpsManager.MODE_IGNORED && mode != AppOpsManager.MODE_ERRORED;
    }
}
