// Stand-in for the XXPermissions library (not served by any registry here): grant checks against the real system state (ContextCompat, Settings).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

final class PermissionUtils {

    private PermissionUtils() {
    }

    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                || Permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Permission.WRITE_SETTINGS.equals(permission)
                || Permission.NOTIFICATION_SERVICE.equals(permission)
                || (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT < 33);
    }

    /**
     * The runtime permissions the system actually knows for a name on this Android version (a
     * permission added in a later version maps to its older equivalent, or to none).
     */
    static List<String> runtimeNames(String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Permission.BLUETOOTH_SCAN:
                return sdk >= 31 ? Collections.singletonList(permission)
                        : Collections.singletonList(Permission.ACCESS_FINE_LOCATION);
            case Permission.BLUETOOTH_CONNECT:
            case Permission.BLUETOOTH_ADVERTISE:
                return sdk >= 31 ? Collections.singletonList(permission) : Collections.emptyList();
            case Permission.READ_MEDIA_IMAGES:
            case Permission.READ_MEDIA_VIDEO:
            case Permission.READ_MEDIA_AUDIO:
                return sdk >= 33 ? Collections.singletonList(permission)
                        : Collections.singletonList(Permission.READ_EXTERNAL_STORAGE);
            case Permission.READ_EXTERNAL_STORAGE: {
                if (sdk >= 33) {
                    List<String> list = new ArrayList<>();
                    list.add(Permission.READ_MEDIA_IMAGES);
                    list.add(Permission.READ_MEDIA_VIDEO);
                    return list;
                }
                return Collections.singletonList(permission);
            }
            case Permission.WRITE_EXTERNAL_STORAGE:
                // From Android 13 the system neither grants nor requires it.
                return sdk >= 33 ? Collections.emptyList() : Collections.singletonList(permission);
            case Permission.ACCESS_BACKGROUND_LOCATION:
                return sdk >= 29 ? Collections.singletonList(permission)
                        : Collections.singletonList(Permission.ACCESS_FINE_LOCATION);
            default:
                return Collections.singletonList(permission);
        }
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            return isSpecialGranted(context, permission);
        }
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, Collection<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static List<String> getDenied(Context context, Collection<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    static List<String> getGranted(Context context, Collection<String> permissions) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(context, permission)) {
                granted.add(permission);
            }
        }
        return granted;
    }

    /** True when the system will not show its dialog again for one of the denied permissions. */
    static boolean isDoNotAskAgain(Activity activity, Collection<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (isSpecial(permission)) {
                continue;
            }
            for (String name : runtimeNames(permission)) {
                if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String[] runtimeRequest(Context context, Collection<String> permissions) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (isSpecial(permission)) {
                continue;
            }
            for (String name : runtimeNames(permission)) {
                if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                    names.add(name);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    private static boolean isSpecialGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (sdk >= 30) {
                    return Environment.isExternalStorageManager();
                }
                return isGranted(context, Permission.READ_EXTERNAL_STORAGE)
                        && isGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
            case Permission.REQUEST_INSTALL_PACKAGES:
                return sdk < 26 || context.getPackageManager().canRequestPackageInstalls();
            case Permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case Permission.NOTIFICATION_SERVICE:
            case Permission.POST_NOTIFICATIONS:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            default:
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** The settings page where the user can grant the given permissions by hand. */
    static Intent settingsIntent(Context context, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = null;
        if (permissions != null && permissions.size() == 1) {
            String permission = permissions.get(0);
            int sdk = Build.VERSION.SDK_INT;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && sdk >= 30) {
                intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
            } else if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission) && sdk >= 26) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            } else if (Permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
            } else if (Permission.WRITE_SETTINGS.equals(permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
            } else if ((Permission.NOTIFICATION_SERVICE.equals(permission)
                    || Permission.POST_NOTIFICATIONS.equals(permission)) && sdk >= 26) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
