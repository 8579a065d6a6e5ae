/*
 * Describes a channel whose display name and number code Gson maps from the DisplayName and
 * NumCode keys, while id keeps its own field name; it is Parcelable so it can be passed between
 * Android components.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChannelItem(
        val id: String? = "",
        @SerializedName("DisplayName")
        val displayName: String? = "",
        @SerializedName("NumCode")
        val numCode: String? = ""
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the strings back by position, so this write order must match the
        // constructor order. Because every field is nullable, a null value written here is read
        // back as null.
        dest.writeString(id)
        dest.writeString(displayName)
        dest.writeString(numCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelItem> {
        override fun createFromParcel(parcel: Parcel): ChannelItem {
            return ChannelItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ChannelItem?> {
            return arrayOfNulls(size)
        }
    }
}
