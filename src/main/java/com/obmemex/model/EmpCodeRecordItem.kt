/*
 * Holds one record whose fields Gson maps from snake_case JSON keys, and lets Android pass it
 * between components as a Parcelable. A Parcel keeps no field names, so writeToParcel writes the
 * fourteen strings in constructor order and CREATOR reads them back in that same order. Changing,
 * adding or reordering a field means editing both lists together.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EmpCodeRecordItem @JvmOverloads constructor(
    @SerializedName("ratify_emp_code")
    val ratifyEmpCode: String? = "",

    @SerializedName("status_desc")
    val statusDesc: String? = "",

    @SerializedName("create_time")
    val createTime: String? = "",

    @SerializedName("id_name")
    val idName: String? = "",

    @SerializedName("id_address")
    val idAddress: String? = "",

    @SerializedName("group_id")
    val groupId: String? = "",

    @SerializedName("display_name")
    val displayName: String? = "",

    @SerializedName("phone_number")
    val phoneNumber: String = "",

    @SerializedName("id")
    val id: String? = "",

    @SerializedName("order_id")
    val orderId: String? = "",

    @SerializedName("id_iccid")
    val idIccId: String? = "",

    @SerializedName("status")
    val status: String? = "",

    @SerializedName("chk_phone_no")
    val chkPhoneNo: String? = "",

    @SerializedName("op_accept")
    val opAccept: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ratifyEmpCode)
        parcel.writeString(statusDesc)
        parcel.writeString(createTime)
        parcel.writeString(idName)
        parcel.writeString(idAddress)
        parcel.writeString(groupId)
        parcel.writeString(displayName)
        // phoneNumber is the eighth string written, and createFromParcel expects it non-null at
        // the eighth read.
        parcel.writeString(phoneNumber)
        parcel.writeString(id)
        parcel.writeString(orderId)
        parcel.writeString(idIccId)
        parcel.writeString(status)
        parcel.writeString(chkPhoneNo)
        parcel.writeString(opAccept)
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmpCodeRecordItem> {
        /**
         * Each readString fills the constructor argument at the same position it was written from.
         * The eighth read, phoneNumber, throws NullPointerException through !! if a null was
         * stored there.
         */
        override fun createFromParcel(parcel: Parcel): EmpCodeRecordItem {
            return EmpCodeRecordItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Supplies an array of nulls that the Parcelable machinery fills when it unparcels a list
         * or array of these records.
         */
        override fun newArray(size: Int): Array<EmpCodeRecordItem?> {
            return arrayOfNulls(size)
        }
    }
}
