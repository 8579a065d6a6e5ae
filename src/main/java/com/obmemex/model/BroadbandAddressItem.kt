/*
 * Holds one address entry that Gson fills from the GROUP_ID, AddressName, WorkFlag and AddressId
 * keys, and that can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: the selection flag as an int, then group
 * id, address name, work flag and address id.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 宽带页面OCS返回源地址项
 */
data class BroadbandAddressItem @JvmOverloads constructor(
    var isSelected: Boolean = false,
    @SerializedName("GROUP_ID")
    var groupId: String? = "",
    @SerializedName("AddressName")
    var addressName: String? = "",
    @SerializedName("WorkFlag")
    var workFlag: String? = "",
    @SerializedName("AddressId")
    var addressId: String? = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as an int, 1 or 0, and any non-zero int is read back as true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(groupId)
        dest.writeString(addressName)
        dest.writeString(workFlag)
        dest.writeString(addressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BroadbandAddressItem> {
        override fun createFromParcel(parcel: Parcel): BroadbandAddressItem {
            return BroadbandAddressItem(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BroadbandAddressItem?> {
            return arrayOfNulls(size)
        }
    }
}
