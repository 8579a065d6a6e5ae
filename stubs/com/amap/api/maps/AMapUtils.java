// Stand-in for the AMap 3D map SDK (not served by any registry here): distance between two points, by android.location.Location.distanceBetween.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() { }

    public static float calculateLineDistance(LatLng from, LatLng to) {
        if (from == null || to == null) return 0f;
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
