/*
 * Models one navigation item that Gson can parse, with @SerializedName mapping JSON keys such as
 * icon_url_android onto the properties. It is also Parcelable: writeToParcel writes two ints and
 * then five strings, and createFromParcel reads them back in exactly that order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BotNavItem(
    val id: Int,
    var index: Int,
    @SerializedName("icon_url_android")
    val icon: String = "",
    @SerializedName("click_icon_url_android")
    val selectIcon: String = "",
    @SerializedName("name")
    val title: String = "",
    val remark: String = "",
    @SerializedName("link_url")
    val linkUrl: String = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(index)
        dest.writeString(icon)
        dest.writeString(selectIcon)
        dest.writeString(title)
        dest.writeString(remark)
        dest.writeString(linkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BotNavItem> {
        override fun createFromParcel(parcel: Parcel): BotNavItem {
            return BotNavItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BotNavItem?> {
            return arrayOfNulls(size)
        }
    }
}
