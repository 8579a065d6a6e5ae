/*
 * Describes a device entry that travels through an Android Parcel, with its five fields written
 * and read back in one fixed order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

data class HistoryDeviceItem @JvmOverloads constructor(
    val code: String = "", var name: String = "", val mac: String = "",
    var bleMode: Boolean = false, val desc: String = ""
) : Parcelable {

    /**
     * True only when mac is non-empty and bleMode is set, so an empty mac with bleMode true gives
     * false.
     */
    val isHistory: Boolean
        get() = mac.isNotEmpty() && bleMode

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(name)
        writeString(mac)
        writeInt(if (bleMode) 1 else 0)
        writeString(desc)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HistoryDeviceItem> {
            override fun createFromParcel(parcel: Parcel): HistoryDeviceItem = with(parcel) {
                // Reads three strings, then the bleMode int, then desc, matching the order in
                // writeToParcel.
                HistoryDeviceItem(
                    readString()!!, readString()!!, readString()!!,
                    readInt() != 0, readString()!!
                )
            }

            override fun newArray(size: Int): Array<HistoryDeviceItem?> = arrayOfNulls(size)
        }
    }
}
