package com.melvera.rtcsdk;

/**
 * 当前用户所处的网络类型枚举
 *
 */
public enum ECNetworkType {
    /**
     * 找不到网络
     */
    ECNetworkType_NONE,
    /**
     * 当前是WIFI网络
     */
    ECNetworkType_WIFI,
    /**
     * 当前是4G网络
     */
    ECNetworkType_4G,
    /**
     * 当前是3G网络
     */
    ECNetworkType_3G,
    /**
     * 当前是GPRS网络
     */
    ECNetworkType_GPRS,
    /**
     * 当前是局域网
     */
    ECNetworkType_LAN,
    /**
     * 当前是其它未知网络
     */
    ECNetworkType_Other,
}
