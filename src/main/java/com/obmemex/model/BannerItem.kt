/*
 * Describes one banner as four strings and makes it Parcelable by hand, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

data class BannerItem(
    val activityImage: String = "",
    val secondType: String = "",
    val activityUrl: String = "",
    val id: String = ""
) : Parcelable {
    /**
     * The order is activityImage, secondType, activityUrl, id; createFromParcel reads the strings
     * back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityImage)
        dest.writeString(secondType)
        dest.writeString(activityUrl)
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerItem> {
        override fun createFromParcel(parcel: Parcel): BannerItem {
            return BannerItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BannerItem?> {
            return arrayOfNulls(size)
        }
    }
}
