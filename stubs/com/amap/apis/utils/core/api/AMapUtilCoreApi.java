// Stand-in for the AMap util-core library (not served by any registry here): keeps the collect-info switch; the stand-ins collect nothing.
package com.amap.apis.utils.core.api;

public class AMapUtilCoreApi {
    private static boolean sCollectInfoEnable;

    public static void setCollectInfoEnable(boolean enable) {
        sCollectInfoEnable = enable;
    }
}
