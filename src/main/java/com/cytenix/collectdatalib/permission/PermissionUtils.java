/*
 * Requests Android runtime permissions for the collection library and reports the outcome to a
 * helper held by the callback. The constructor keeps only the requested permissions that the app's
 * manifest declares. requestPermissions2 collects the ones not yet granted and, if any remain,
 * starts PermissionActivity, which reads the shared static instance and the lists it holds. The
 * activity asks the system, sorts refusals into rationale and denied lists, then either reports
 * success, shows a settings dialog or shows a toast. The instance must be set, and
 * requestPermissions2 must have run, before the activity reads these lists.
 */
package com.cytenix.collectdatalib.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cytenix.collectdatalib.helper.CollectDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import collect.data.core.callback.CollectHelperHolder;
import collect.data.core.permission.PermissionCancelListener;
import collect.data.core.permission.PermissionDismissListener;
import collect.data.core.permission.PermissionGrantListener;
import sdk.collect.core.util.NetworkInfoUploader;

/**
 * 权限申请工具类，同一时间只有一个实例
 */
public final class PermissionUtils {
    public Context context;
    private static final String TAG = "dev_" + PermissionUtils.class.getSimpleName();
    public PermissionCallback callback;
    /**
     * Permissions requested and declared in the manifest, in the caller's order, with duplicates
     * dropped by the set.
     */
    public Set<String> requestedPermissionSet;
    public List<String> registeredPermissions;
    public List<String> missingPermissions;
    public List<String> rationalePermissions;
    public List<String> deniedPermissions;
    /**
     * When non-empty, this text replaces the per-permission list in the missing-permission dialog.
     */
    public String tip;
    /**
     * When false, permanently denied permissions produce a toast instead of the settings dialog.
     */
    public boolean showDialog = true;
    /**
     * Shared with PermissionActivity, which has no other way to reach the requester and finishes
     * at once if this is null.
     */
    public static @SuppressLint("StaticFieldLeak")
    PermissionUtils instance;

    public PermissionUtils(Context context, String[] permissions){
        this.context = context;
        requestedPermissionSet = new LinkedHashSet<>();
        missingPermissions = new ArrayList<>();
        // The application is recorded from this context if none is stored yet, so openAppSettings
        // can later use it.
        Application application = NetworkInfoUploader.getApplication();
        if (application == null) {
            NetworkInfoUploader.setApplication((Application) context.getApplicationContext());
            application = NetworkInfoUploader.getApplication();
        }
        if (application != null) {
            String packageName = application.getPackageName();
            PackageManager pm = NetworkInfoUploader.getApplication().getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                registeredPermissions = Arrays.asList(packageInfo.requestedPermissions);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, "getRegisteredPermissions: " + e.getMessage());
                registeredPermissions = Collections.emptyList();
            }
        } else {
            registeredPermissions = new ArrayList<>();
        }
        // Undeclared permissions are logged and skipped: for {CAMERA, X} with only CAMERA in the
        // manifest, the set holds just CAMERA.
        if (permissions != null) {
            for (String permission : permissions) {
                if (registeredPermissions.contains(permission)) {
                    requestedPermissionSet.add(permission);
                } else {
                    Log.e(TAG, "addPermissionArr2Set: 清单文件中未注册" + permission);
                }
            }
        }
    }

    public interface PermissionCallback {

    }

    public static final class PermissionActivity extends Activity {
        public static void start(Context context) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PermissionUtils permissionUtils = instance;
            // Only a RESULT_OK from the unknown-sources settings screen counts as granted; any
            // other result gives the denied toast.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                permissionUtils.onAllGranted();
            } else {
                permissionUtils.showPermissionDeniedToast();
            }
            finish();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // The window is flagged not touchable, so touches are not delivered to this activity
            // while the system prompt is handled.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            PermissionUtils permissionUtils = instance;
            if (permissionUtils == null) {
                super.onCreate(savedInstanceState);
                Log.e(TAG, "onCreate: could not find permissionUtils instance");
                finish();
                return;
            }
            super.onCreate(savedInstanceState);
            List<String> missingPermissions = permissionUtils.missingPermissions;
            if (missingPermissions != null) {
                int permissionCount = missingPermissions.size();
                // The install-packages permission cannot be granted through the runtime dialog, so
                // when it is the only missing one the app's unknown-sources settings page is
                // opened instead.
                if (permissionCount == 1
                        && permissionUtils.missingPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent requestIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(requestIntent, 1001);
                } else {
                    requestPermissions(permissionUtils.missingPermissions.toArray(new String[permissionCount]), 1234);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Each missing permission is checked again rather than read from grantResults. One
            // that still fails and may be explained again goes to the rationale list; otherwise it
            // counts as denied. Example: missing [A, B], A granted, B refused with no rationale
            // allowed, gives denied [B] and the dialog lists B.
            if (requestCode == 1234) {
                PermissionUtils permissionUtils = PermissionUtils.instance;
                for (String permission : permissionUtils.missingPermissions) {
                    if (!permissionUtils.checkPermission(this, permission)) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            permissionUtils.rationalePermissions.add(permission);
                        } else {
                            permissionUtils.deniedPermissions.add(permission);
                        }
                    }
                }
                if (permissionUtils.rationalePermissions.isEmpty() && permissionUtils.deniedPermissions.isEmpty()) {
                    permissionUtils.onAllGranted();
                } else if (!permissionUtils.deniedPermissions.isEmpty()) {
                    if (permissionUtils.showDialog) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("当前应用缺少以下权限:\n");
                        if (TextUtils.isEmpty(permissionUtils.getTip())) {
                            for (String denyPermission : permissionUtils.deniedPermissions) {
                                builder.append(denyPermission + "\n");
                            }
                        } else {
                            builder.append(permissionUtils.getTip()).append("\n");
                        }
                        builder.append("请前往\"设置-应用管理\"设置");
                        // The dialog is shown on this activity's window (the requester's context
                        // may be an Application or a closed screen), so this activity finishes
                        // when the dialog is dismissed.
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("提示")
                                .setMessage(builder.toString())
                                .setPositiveButton("去开启", new PermissionGrantListener(permissionUtils))
                                .setNegativeButton("取消", new PermissionCancelListener(permissionUtils))
                                .setOnDismissListener(dialog -> {
                                    new PermissionDismissListener(permissionUtils).onDismiss(dialog);
                                    finish();
                                })
                                .create().show();
                        return;
                    } else {
                        permissionUtils.showPermissionDeniedToast();
                    }
                } else if (!permissionUtils.rationalePermissions.isEmpty()) {
                    permissionUtils.showPermissionDeniedToast();
                }
                finish();
            }
        }

    }

    public void requestPermissions2(){
        // Both lists are recreated on each request because the activity adds to them without
        // creating them.
        rationalePermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        for (String requestedPermission : requestedPermissionSet) {
            if (!checkPermission(context, requestedPermission)) {
                missingPermissions.add(requestedPermission);
            }
        }
        // With nothing missing, success is reported at once without starting the activity.
        if (!missingPermissions.isEmpty()) {
            PermissionActivity.start(context);
        } else {
            onAllGranted();
        }
    }

    public final boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // From Android O, the install permission also counts as granted when the package manager
        // allows install requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return context.getPackageManager().canRequestPackageInstalls()
                    || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final String getTip() {
        return tip;
    }

    public final void showPermissionDeniedToast() {
        // The callback is cast to CollectHelperHolder, so any other PermissionCallback
        // implementation fails here; with a null callback nothing is shown.
        PermissionCallback currentCallback = callback;
        if (currentCallback != null) {
            CollectHelperHolder holder = (CollectHelperHolder) currentCallback;
            Toast.makeText(CollectDataHelper.getContext(holder.helper),
                    CollectDataHelper.getPermissionTip(holder.helper), Toast.LENGTH_LONG).show();
        }
    }

    public final void onAllGranted() {
        PermissionCallback currentCallback = callback;
        if (currentCallback != null) {
            CollectDataHelper.onPermissionsGranted(((CollectHelperHolder) currentCallback).helper);
        }
    }

    /**
     * "去开启" in the missing-permission dialog.
     */
    public final void onDialogConfirmed() {
        openAppSettings();
    }

    /**
     * The missing-permission dialog closed: the user is told collection cannot start.
     */
    public final void onDialogDismissed() {
        showPermissionDeniedToast();
    }

    public final void openAppSettings(){
        // NEW_TASK is required because the settings screen is started from the application
        // context, not an activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Relies on the application stored by the constructor.
        Application application = NetworkInfoUploader.getApplication();
        Uri uri = Uri.fromParts("package", application.getPackageName(), null);
        intent.setData(uri);
        application.startActivity(intent);
    }

}
