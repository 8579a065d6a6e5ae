/*
 * Holds a device's name and address and makes it Parcelable by hand, writing and reading both
 * strings in name-then-address order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

data class BleDevice(
    var name: String = "",
    var address: String = "",
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BleDevice> {
        override fun createFromParcel(parcel: Parcel): BleDevice {
            return BleDevice(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BleDevice?> {
            return arrayOfNulls(size)
        }
    }
}
