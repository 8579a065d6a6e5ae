/*
 * Holds a card type, its name and a fee that defaults to -1.0.
 */
package com.obmemex.model

data class ReplaceCardFee(
    val freeCardType: String = "",
    val freeCardName: String = "",
    // 手续费
    val fee: Double = -1.0
)
