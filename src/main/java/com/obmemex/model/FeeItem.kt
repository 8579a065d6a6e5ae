/*
 * Holds a fee with a mutable selection flag. Equality compares both fields, so toggling selected
 * changes equals results.
 */
package com.obmemex.model

data class FeeItem @JvmOverloads constructor(
    val fee: String? = "",
    var selected: Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other)  return true
        if (javaClass != other?.javaClass) return false

        var that = other as FeeItem
        return (fee == that.fee) && (selected == that.selected)
    }
}
