/*
 * Parcelable record of one location fix, with coordinates and address parts stored as strings that
 * default to empty; mode is the only field that can change after construction.
 */
package com.lorritia.core.provider.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//定位信息
@Parcelize
data class LocationDao @JvmOverloads constructor(
        val id: String = "",
        val sId: String = "",
        val longitude: String="",// 经度
        val latitude: String="",// 纬度
        val address: String="",// 地址
        val city: String="",// 城市
        val province: String="",// 省
        val cityCode: String="",
        val district: String="",// 城区
        val adCode: String="",
        var mode: Int? = -1,
        val baiduCityCode: String = "",
        val town: String = "",// 乡镇
        val street: String = "",// 街道
        val streetNumber: String = ""// 门牌号
) : Parcelable {

    /**
     * Takes a non-null Int. Because mode is a constructor property of a data class, changing it
     * also changes equals and hashCode.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }
}
