package collectlib.lte.config.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether GPS fixes can be asked for on this device.
 */
public final class GpsProviderChecker {

    private GpsProviderChecker() {
    }

    /**
     * True when the device has a GPS provider and it is switched on.
     */
    public static boolean isGpsAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.getProvider(LocationManager.GPS_PROVIDER) == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
