/*
 * A named, checkable item whose description comes from the JSON key remark, passed as a Parcelable
 * of two nullable strings and one int.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmallPerItem(
    val name: String? = "",
    @SerializedName("remark") val desc: String? = "",
    var checked: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(desc)
        // checked travels as 1 or 0; createFromParcel maps any nonzero int back to true.
        dest.writeInt(if (checked) 1 else 0)
    }
    
    companion object CREATOR : Parcelable.Creator<SmallPerItem> {
        override fun createFromParcel(parcel: Parcel): SmallPerItem {
            // No !! here, since name and desc may be null.
            return SmallPerItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }
    
        override fun newArray(size: Int): Array<SmallPerItem?> {
            return arrayOfNulls(size)
        }
    }

}
