package com.lorritia.core.provider.location

/**
 * Selects which SDK RxLocation.get hands out; BAIDU is the default.
 */
enum class LocationMode {

    //百度location sdk
    BAIDU,

    //高德location sdk
    AMAP

}
