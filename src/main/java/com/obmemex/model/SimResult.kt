/*
 * Holds SIM identifiers parsed by Gson plus a device code, and carries them as a Parcelable,
 * written and read as four strings in one fixed order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SimResult(
    @SerializedName("IMSI") val imsi: String = "",
    @SerializedName("ICCID") val iccId: String = "",
    @SerializedName("SIM_TYPE") val simType: String = "",
    var deviceCode: String = "srble"
    ) : Parcelable {

    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imsi)
        dest.writeString(iccId)
        dest.writeString(simType)
        dest.writeString(deviceCode)
    }
    
    /**
     * Named CREATOR so Android finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SimResult> {
        /**
         * Reads in writeToParcel's order; each !! throws if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel): SimResult {
            return SimResult(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
    
        override fun newArray(size: Int): Array<SimResult?> {
            return arrayOfNulls(size)
        }
    }

}
