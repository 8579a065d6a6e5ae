package com.elnevel.sell.util;

/**
 * Coordinate conversions between the Chinese map systems.
 */
public final class GPSUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private GPSUtils() {
    }

    /**
     * GCJ-02 (Mars coordinates, as used by AMap / Tencent) to BD-09 (Baidu).
     *
     * @return {latitude, longitude} in BD-09
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double x = lon;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }
}
