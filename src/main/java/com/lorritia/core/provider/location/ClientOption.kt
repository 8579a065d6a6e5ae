/*
 * Holds location settings for one of two providers. Each constructor sets one field and leaves the
 * other null, so callers must check which one is non-null.
 */
package com.lorritia.core.provider.location

import com.amap.api.location.AMapLocationClientOption
import com.baidu.location.LocationClientOption

class ClientOption {
    var baiduOption: LocationClientOption? = null
        private set

    constructor(option: LocationClientOption){
        this.baiduOption = option
    }

    var aMapOption: AMapLocationClientOption? = null
        private set

    constructor(option: AMapLocationClientOption){
        this.aMapOption = option
    }
}
