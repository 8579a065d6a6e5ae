// Stand-in for the Baidu map SDK (not served by any registry here): spherical Mercator projection and the ground distance between two projected points (android.location.Location.distanceBetween).
package com.baidu.mapapi.model;

import android.location.Location;

import com.baidu.platform.comapi.basestruct.Point;

public class CoordUtil {
    private static final double R = 6378137.0;

    public static Point ll2point(LatLng latLng) {
        if (latLng == null) return null;
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude));
        double x = R * Math.toRadians(latLng.longitude);
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new Point(x, y);
    }

    private static LatLng mc2ll(Point p) {
        double lon = Math.toDegrees(p.x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.y / R)) - Math.PI / 2);
        return new LatLng(lat, lon);
    }

    public static double getDistance(Point from, Point to) {
        if (from == null || to == null) return 0;
        LatLng a = mc2ll(from);
        LatLng b = mc2ll(to);
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}
