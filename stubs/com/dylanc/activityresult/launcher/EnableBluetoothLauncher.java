// Stand-in for the ActivityResultLauncher library (JitPack only, not served here): asks for the location permission and location service that Bluetooth scanning needs, then asks the system to turn Bluetooth on (BluetoothAdapter.ACTION_REQUEST_ENABLE).
package com.dylanc.activityresult.launcher;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

public class EnableBluetoothLauncher extends BaseActivityResultLauncher<Void, Boolean> {

    private final ActivityResultCaller caller;
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultLauncher<Intent> locationSettingsLauncher;
    private final AppDetailsSettingsLauncher appDetailsSettingsLauncher;
    private Runnable permissionResult;
    private Runnable locationResult;

    public EnableBluetoothLauncher(ActivityResultCaller caller) {
        super(caller, new EnableBluetoothContract());
        this.caller = caller;
        permissionLauncher = caller.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    Runnable next = permissionResult;
                    permissionResult = null;
                    if (next != null) {
                        next.run();
                    }
                });
        locationSettingsLauncher = caller.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Runnable next = locationResult;
                    locationResult = null;
                    if (next != null) {
                        next.run();
                    }
                });
        appDetailsSettingsLauncher = new AppDetailsSettingsLauncher(caller, packageName(caller));
    }

    public void launchAndEnableLocation(int reasonRes, ActivityResultCallback<Boolean> callback,
                                        ActivityResultCallback<AppDetailsSettingsLauncher> onPermissionDenied,
                                        Runnable onLocationDisabled) {
        launchAndEnableLocation(reasonRes, callback, onPermissionDenied, onLocationDisabled, null);
    }

    /**
     * 1. location permission (Bluetooth scans need it before Android 12; the Bluetooth permissions
     * from Android 12), 2. location service on (with the reason shown), 3. Bluetooth on.
     * onPermissionDenied gets a launcher to the app's settings page, after which the sequence goes
     * on; onLocationDisabled runs when the location service stays off; onBluetoothDisabled when
     * Bluetooth stays off (otherwise the callback gets false).
     */
    public void launchAndEnableLocation(int reasonRes, ActivityResultCallback<Boolean> callback,
                                        ActivityResultCallback<AppDetailsSettingsLauncher> onPermissionDenied,
                                        Runnable onLocationDisabled, Runnable onBluetoothDisabled) {
        Runnable sequence = new Runnable() {
            @Override
            public void run() {
                Context context = context();
                if (!hasPermissions(context)) {
                    permissionResult = () -> {
                        if (hasPermissions(context())) {
                            afterPermission(reasonRes, callback, onLocationDisabled, onBluetoothDisabled);
                        } else if (onPermissionDenied != null) {
                            Runnable again = this;
                            appDetailsSettingsLauncher.setOnReturn(() -> {
                                if (hasPermissions(context())) {
                                    afterPermission(reasonRes, callback, onLocationDisabled, onBluetoothDisabled);
                                } else {
                                    again.run();
                                }
                            });
                            onPermissionDenied.onActivityResult(appDetailsSettingsLauncher);
                        } else {
                            callback.onActivityResult(false);
                        }
                    };
                    permissionLauncher.launch(requiredPermissions());
                    return;
                }
                afterPermission(reasonRes, callback, onLocationDisabled, onBluetoothDisabled);
            }
        };
        sequence.run();
    }

    private void afterPermission(int reasonRes, ActivityResultCallback<Boolean> callback,
                                 Runnable onLocationDisabled, Runnable onBluetoothDisabled) {
        Context context = context();
        if (needsLocationService() && !isLocationEnabled(context)) {
            if (reasonRes != 0) {
                Toast.makeText(context, reasonRes, Toast.LENGTH_LONG).show();
            }
            locationResult = () -> {
                if (isLocationEnabled(context())) {
                    enableBluetooth(callback, onBluetoothDisabled);
                } else if (onLocationDisabled != null) {
                    onLocationDisabled.run();
                } else {
                    callback.onActivityResult(false);
                }
            };
            locationSettingsLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        enableBluetooth(callback, onBluetoothDisabled);
    }

    private void enableBluetooth(ActivityResultCallback<Boolean> callback, Runnable onBluetoothDisabled) {
        launch(null, enabled -> {
            if (Boolean.TRUE.equals(enabled)) {
                callback.onActivityResult(true);
            } else if (onBluetoothDisabled != null) {
                onBluetoothDisabled.run();
            } else {
                callback.onActivityResult(false);
            }
        });
    }

    private static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private static boolean needsLocationService() {
        return Build.VERSION.SDK_INT < 31;
    }

    private static boolean hasPermissions(Context context) {
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    private Context context() {
        return contextOf(caller);
    }

    private static Context contextOf(ActivityResultCaller caller) {
        if (caller instanceof Fragment) {
            return ((Fragment) caller).requireContext();
        }
        if (caller instanceof ComponentActivity) {
            return (ComponentActivity) caller;
        }
        throw new IllegalStateException("Unsupported caller: " + caller);
    }

    private static String packageName(ActivityResultCaller caller) {
        if (caller instanceof ComponentActivity) {
            return ((ComponentActivity) caller).getPackageName();
        }
        if (caller instanceof Fragment && ((Fragment) caller).getContext() != null) {
            return ((Fragment) caller).requireContext().getPackageName();
        }
        return null;
    }

    /** Asks the system to turn Bluetooth on; the result is whether the adapter is on afterwards. */
    static final class EnableBluetoothContract extends ActivityResultContract<Void, Boolean> {
        private Context lastContext;

        @Override
        public Intent createIntent(Context context, Void input) {
            lastContext = context.getApplicationContext();
            return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        }

        @Override
        public SynchronousResult<Boolean> getSynchronousResult(Context context, Void input) {
            BluetoothAdapter adapter = adapter(context);
            if (adapter != null && adapter.isEnabled()) {
                return new SynchronousResult<>(true);
            }
            return null;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            if (resultCode == Activity.RESULT_OK) {
                return true;
            }
            BluetoothAdapter adapter = lastContext != null ? adapter(lastContext) : null;
            return adapter != null && adapter.isEnabled();
        }

        @SuppressWarnings("MissingPermission")
        private static BluetoothAdapter adapter(Context context) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return manager != null ? manager.getAdapter() : null;
        }
    }
}
