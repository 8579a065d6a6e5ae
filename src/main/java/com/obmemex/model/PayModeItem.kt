/*
 * Describes a payment option that Gson reads from JSON keys and that is made Parcelable by
 * hand-written code.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayModeItem @JvmOverloads constructor(

    @SerializedName("img")
    val imgUrl: String? = "",
    val name: String? = "",
    @SerializedName("pay_plat")
    val payMode: Int = 0

) : Parcelable {

    /**
     * Writes imgUrl, name, then payMode; createFromParcel must read them back in exactly this
     * order, or the fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgUrl)
        dest.writeString(name)
        dest.writeInt(payMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PayModeItem> = object : Parcelable.Creator<PayModeItem> {
            // Rebuilds the item through the positional constructor, so its argument order must
            // match writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                PayModeItem(parcel.readString(), parcel.readString(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<PayModeItem>(size)
        }
    }

}
