/*
 * A single global entry point that routes location calls to a Baidu or AMap backend. Call init
 * first: it gives both SDKs privacy consent and keys, stores the mode, and then applies either the
 * caller's ClientOption or a default one to the chosen backend. After that, get() and setOption
 * look up the backend from the stored mode on every call. Before init runs, get() returns the
 * Baidu backend.
 */
package com.lorritia.core.provider.location

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps2d.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.amap.apis.utils.core.api.AMapUtilCoreApi
import com.baidu.location.LocationClient
import com.obmemex.security.shared.Keys
import com.obmemex.shared.AppCompat
import com.valvivik.MSecClient
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object RxLocation {

    const val LOCATION_HEADER = "location2_header"
    const val REQUEST_LOCATION: String = "request_location2_data"
    const val REQUEST_TIME: String = "request_location2_time"

    const val TAG = "RxLocation"

    /**
     * Volatile, so a mode written by init on one thread is visible to get() on other threads.
     */
    @Volatile
    private var sClientMode = LocationMode.BAIDU

    /**
     * Nothing is cached here. The backend is looked up from the current mode on each call, so
     * setOption only reaches the backend that is current when it is called.
     */
    @JvmStatic
    fun get(): LocationManager {
        return when (sClientMode) {
            LocationMode.BAIDU -> {
                BaiduLocation.getInstance(AppCompat.get())
            }
            LocationMode.AMAP -> {
                AMapLocation.getInstance(AppCompat.get())
            }
        }
    }

    @JvmOverloads
    @JvmStatic
    fun init(mode: LocationMode = LocationMode.BAIDU, option: ClientOption? = null) {
        // Both SDKs receive consent and keys whatever mode is chosen. These calls run before
        // setOption, which is the first point in init that reaches a backend instance through
        // get().
        LocationClient.setAgreePrivacy(true)
        LocationClient.setKey(Keys.mapKey(false))
        AMapLocationClient.updatePrivacyShow(AppCompat.getApplication() as Context?, true, true)
        AMapLocationClient.updatePrivacyAgree(AppCompat.getApplication() as Context?, true)

        ServiceSettings.updatePrivacyShow(AppCompat.getApplication() as Context?, true, true)
        ServiceSettings.updatePrivacyAgree(AppCompat.getApplication() as Context?, true)

        MapsInitializer.setApiKey(Keys.mapKey(true))
        AMapLocationClient.setApiKey(Keys.mapKey(true))
        AMapUtilCoreApi.setCollectInfoEnable(false)

        // The mode is set before the default option is picked and applied. For example, init(AMAP)
        // with no option applies newDefaultAMapOption to the AMap backend.
        sClientMode = mode
        val opt = option
                ?: ClientOptionFactory().run {
                    if (sClientMode == LocationMode.AMAP) newDefaultAMapOption()
                    else newDefaultBaiduOption()
                }
        setOption(opt)

        MSecClient.initSDK(AppCompat.get());
        MSecClient.startEnvDetection()

    }

    @JvmStatic
    fun setOption(option: ClientOption) {
        get().setOption(option)
    }

}
