/*
 * Holds a name and a login number (JSON key login_no) and carries them as a Parcelable of two
 * strings.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubUserInfo(
    val name: String = "",
    @SerializedName("login_no") val loginNo: String = ""
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(loginNo)
    }
    
    companion object CREATOR : Parcelable.Creator<SubUserInfo> {
        override fun createFromParcel(parcel: Parcel): SubUserInfo {
            // Reads the two strings in the order writeToParcel wrote them; !! throws if either
            // comes back null.
            return SubUserInfo(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
    
        override fun newArray(size: Int): Array<SubUserInfo?> {
            return arrayOfNulls(size)
        }
    }
    
}
