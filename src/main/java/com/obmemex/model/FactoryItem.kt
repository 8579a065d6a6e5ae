/*
 * Describes a selectable entry with code, name, description, id, an integer type and an optional
 * enabled value, and travels between components as a Parcelable. Fields are written and read in
 * one fixed order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

data class FactoryItem @JvmOverloads constructor(val code: String? = "",
                        val name: String? = "",
                        val description: String? = "",
                        val id: String? = "-1",
                        val type: Int = -1,
                        val enabled: Int? = 0) : Parcelable {

    /**
     * This is true only when code is exactly "nfc". A null code gives false because the literal is
     * compared on the left.
     */
    fun isNfcMode(): Boolean {
        return "nfc" == code
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeInt(type)
        // A presence flag precedes the value; a missing value is written as the flag 0 alone
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(enabled)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FactoryItem> {
        override fun createFromParcel(parcel: Parcel): FactoryItem {
            // The sixth argument reads the presence flag first. 0 restores null, and any other
            // flag means the next int is the enabled value.
            return FactoryItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<FactoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
