/*
 * Groups card serial, order and phone strings with a type that defaults to -1.
 */
package com.obmemex.model

data class ReplenishDao(
    // 卡序列号
    val iccId: String = "",

    val type: Int = -1,

    // 订单号
    val orderId: String = "",

    val phoneNo: String = ""
)
