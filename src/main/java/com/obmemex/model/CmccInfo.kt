/*
 * Carries four codes that Gson maps from the EmpCode, CityChannelId, ChannelId and CityCodeId
 * keys. writeToParcel writes them as four strings in declaration order, and createFromParcel reads
 * them back in that same order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * CMCC单点登陆信息
 */
data class CmccInfo(
    @SerializedName("EmpCode")
    val empCode: String = "",
    @SerializedName("CityChannelId")
    val cityChannelId: String = "",
    @SerializedName("ChannelId")
    val channelId: String = "",
    @SerializedName("CityCodeId")
    val cityCodeId: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(empCode)
        dest.writeString(cityChannelId)
        dest.writeString(channelId)
        dest.writeString(cityCodeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CmccInfo> {
        override fun createFromParcel(parcel: Parcel): CmccInfo {
            return CmccInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CmccInfo?> {
            return arrayOfNulls(size)
        }
    }
}
