package com.melvera.rtcsdk.platformtools;

/**
 * Last known location of the device as handed to the SDK; -1000 marks "unknown".
 */
public final class ECLBSManager {

    private static float sLatitude = -1000.0F;
    private static float sLongitude = -1000.0F;
    private static int sAccuracy = -1000;
    private static int sSource;

    private ECLBSManager() {
    }

    public static synchronized void setLocationCache(float latitude, float longitude, int accuracy, int source) {
        sLatitude = latitude;
        sLongitude = longitude;
        sAccuracy = accuracy;
        sSource = source;
    }
}
