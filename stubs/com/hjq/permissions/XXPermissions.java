// Stand-in for the XXPermissions library (not served by any registry here): requests permissions through the system (ActivityCompat / ContextCompat.checkSelfPermission) and answers from the real grant state.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static OnPermissionInterceptor sInterceptor;

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private OnPermissionInterceptor mInterceptor;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public static void setInterceptor(OnPermissionInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    private static OnPermissionInterceptor getInterceptor() {
        if (sInterceptor == null) {
            sInterceptor = new OnPermissionInterceptor() {
            };
        }
        return sInterceptor;
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                add(permission);
            }
        }
        return this;
    }

    public XXPermissions permission(String[]... permissions) {
        if (permissions != null) {
            for (String[] group : permissions) {
                permission(group);
            }
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    private void add(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
    }

    public void request(OnPermissionCallback callback) {
        if (mContext == null) {
            return;
        }
        OnPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : getInterceptor();
        List<String> permissions = new ArrayList<>(mPermissions);
        Activity activity = PermissionUtils.findActivity(mContext);
        if (PermissionUtils.isGranted(mContext, permissions)) {
            // Everything is granted already: no system dialog.
            interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Without an activity the system cannot ask; report the current state.
            List<String> denied = PermissionUtils.getDenied(mContext, permissions);
            interceptor.deniedPermissionRequest(activity, permissions, denied, false, callback);
            interceptor.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, permissions, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return PermissionUtils.isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, String[]... permissions) {
        List<String> all = new ArrayList<>();
        for (String[] group : permissions) {
            all.addAll(Arrays.asList(group));
        }
        return PermissionUtils.isGranted(context, all);
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return PermissionUtils.isGranted(context, permissions);
    }

    public static List<String> getDenied(Context context, String... permissions) {
        return PermissionUtils.getDenied(context, Arrays.asList(permissions));
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        return PermissionUtils.getDenied(context, permissions);
    }

    public static boolean isSpecial(String permission) {
        return PermissionUtils.isSpecial(permission);
    }

    public static void startPermissionActivity(Context context) {
        startPermissionActivity(context, Collections.<String>emptyList());
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        startPermissionActivity(context, Arrays.asList(permissions));
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        context.startActivity(PermissionUtils.settingsIntent(context, permissions));
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions,
                                               OnPermissionPageCallback callback) {
        PermissionPageFragment.launch(activity, permissions, callback);
    }

    public static void startPermissionActivity(Activity activity, String[] permissions,
                                               OnPermissionPageCallback callback) {
        PermissionPageFragment.launch(activity, Arrays.asList(permissions), callback);
    }
}
