/*
 * Holds a selectable scene entry that Gson maps from SCENE_ID and SCENE_NAME keys and that travels
 * through an Android Parcel.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FusionItem(
    @SerializedName("SCENE_ID")
    var id: String = "",
    @SerializedName("SCENE_NAME")
    val name: String = "",
    var selected: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FusionItem> {
            override fun createFromParcel(parcel: Parcel): FusionItem = with(parcel) {
                // Reads fields in the order writeToParcel wrote them; selected travels as 1 or 0,
                // and any nonzero int reads as true.
                FusionItem(readString()!!, readString()!!, readInt() != 0)
            }

            override fun newArray(size: Int): Array<FusionItem?> = arrayOfNulls(size)
        }
    }
}
