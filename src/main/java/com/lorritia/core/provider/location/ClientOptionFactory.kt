package com.lorritia.core.provider.location

import com.amap.api.location.AMapLocationClientOption
import com.baidu.location.LocationClientOption

/**
 * Default client options of the two location SDKs: one accurate fix with address details.
 */
class ClientOptionFactory {

  fun newDefaultAMapOption(): ClientOption = ClientOption(AMapLocationClientOption().apply {
    locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
    isNeedAddress = true
    isOnceLocation = true
    isMockEnable = false
    httpTimeOut = 20_000
    isLocationCacheEnable = false
  })

  fun newDefaultBaiduOption(): ClientOption = ClientOption(LocationClientOption().apply {
    setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
    setOpenGnss(true)
    setIsNeedAddress(true)
    setIsNeedLocationDescribe(true)
    setOnceLocation(true)
    setScanSpan(0)
  })
}
