/*
 * Defines an identity-document record whose fields map to JSON keys through Gson annotations and
 * which can pass between Android components as a Parcelable. Thirteen strings are written to a
 * Parcel in declaration order and read back by position in the Parcel constructor, reached through
 * CREATOR. isInputMode derives a mode from remark and idType.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IdentityCard @JvmOverloads constructor(
    var name: String = "",
    @SerializedName("identification_number")
    var identityNumber: String = "",
    var gender: String = "",
    @SerializedName("national")
    var ethnic: String = "",
    var birthday: String = "",
    var address: String = "",
    var issued: String = "",
    @SerializedName("validity_period")
    var validityPeriod: String = "",
    @SerializedName("country")
    var nationality: String = "中国",
    var remark: String = "",
    var idType: String = "1",
    var identity: String = "",
    @SerializedName("chip_photo")
    var chipPhoto: String = ""
) : Parcelable {
    /**
     * True only when remark is non-empty; without passport idType must also be "1" or "7", so
     * remark "x" with idType "2" gives false, but true when passport is true.
     */
    @JvmOverloads
    fun isInputMode(passport: Boolean = false) = if (passport) {
        remark.isNotEmpty()
    } else {
        remark.isNotEmpty() && (idType == "1" || idType == "7")
    }

    /**
     * Reads positionally, so the order must match writeToParcel; each !! throws if a null string
     * comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Adding a field means adding it here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(identityNumber)
        parcel.writeString(gender)
        parcel.writeString(ethnic)
        parcel.writeString(birthday)
        parcel.writeString(address)
        parcel.writeString(issued)
        parcel.writeString(validityPeriod)
        parcel.writeString(nationality)
        parcel.writeString(remark)
        parcel.writeString(idType)
        parcel.writeString(identity)
        parcel.writeString(chipPhoto)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this through the static CREATOR field the named companion produces.
     */
    companion object CREATOR : Parcelable.Creator<IdentityCard> {
        override fun createFromParcel(parcel: Parcel): IdentityCard {
            return IdentityCard(parcel)
        }

        override fun newArray(size: Int): Array<IdentityCard?> {
            return arrayOfNulls(size)
        }
    }
}
