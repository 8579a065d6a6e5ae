/*
 * Declares a network-state monitor: callers start and stop listening, query connectivity once, or
 * observe it as a StateFlow.
 */
package com.obmemex.shared.helper

import kotlinx.coroutines.flow.StateFlow

interface NetworkConnectionManager {

    /**
     * 开始监听网络
     */
    fun startListenNetworkState()


    /**
     * 停止监听网络,不使用时及时调用反注册
     */
    fun stopListenNetworkState()

    /**
     * 检测网络是否可用
     */
    fun isNetworkConnected(): Boolean

    /**
     * 网络监听流
     */
    fun isNetworkConnectedFlow(): StateFlow<Boolean>
}
