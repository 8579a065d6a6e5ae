/*
 * Holds five string fields that Gson fills from uppercase keys such as LOGIN_NO and REAL_STATUS,
 * and is Parcelable. The strings are written and read in one fixed order, so adding or reordering
 * a field means changing writeToParcel and createFromParcel together.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EmpCodeItem @JvmOverloads constructor(
    @SerializedName("LOGIN_NO")
    val loginNo: String = "",
    @SerializedName("P_REGION_ID") // 分公司id
    val regionId: String = "",
    @SerializedName("LOGIN_NAME") // 工号名称
    val loginName: String = "",
    @SerializedName("GROUP_ID")
    val groupId: String = "",
    @SerializedName("REAL_STATUS")
    val realStatus: String = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loginNo)
        dest.writeString(regionId)
        dest.writeString(loginName)
        dest.writeString(groupId)
        dest.writeString(realStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmpCodeItem> {
        override fun createFromParcel(parcel: Parcel): EmpCodeItem {
            return EmpCodeItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EmpCodeItem?> {
            return arrayOfNulls(size)
        }
    }
}
