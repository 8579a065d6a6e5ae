package com.obmemex.security.shared

object Keys {
    init {
        System.loadLibrary("security")
    }

    /**
     * 固定 3des key
     */
    @JvmStatic
    external fun desKey(): String?

    /**
     * 人脸RGB校验算法密钥
     */
    @JvmStatic
    external fun faceKey(): String?

    /**
     * 地图key
     * @param amap true 高德地图key
     */
    @JvmStatic
    external fun mapKey(amap: Boolean): String?

    /**
     * mmkv key
     */
    @JvmStatic
    external fun mmkvKey(): String?

    /**
     * RSA 私钥
     */
    @JvmStatic
    external fun rsaPri(): String?

    /**
     * RSA 公钥
     */
    @JvmStatic
    external fun rsaPub(): String?

    @JvmStatic
    external fun wzhRsaPub(): String?
}
