/*
 * Holds one tariff package row with selection and reduced-fee flags, and passes it between Android
 * components through a Parcel. writeToParcel writes the twelve fields in constructor order, and
 * Creator.createFromParcel reads them back in the same order, so the two must change together. The
 * Gson annotation maps the JSON key sim_no onto simNo.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 套餐项目数据类
 */
data class TariffItem @JvmOverloads constructor(
    var id: String = "",
    var reg_phone: String = "",
    val pre_fee: String = "",
    val sim_fee: String = "",
    @SerializedName("sim_no") var simNo: String = "",
    var package_name: String = "",
    var business_code: String = "",
    var tariff_type: String = "1",
    val small_per: Boolean = false,
    val business_count: String = "",
    var reducedFee: Boolean = false, // 是否降功费
    var selected: Boolean = false // 是否已选中
) : Parcelable {

    fun isSelected(): Boolean = selected

    fun isSmallPer(): Boolean = small_per

    fun isReducedFee(): Boolean = reducedFee

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(reg_phone)
        dest.writeString(pre_fee)
        dest.writeString(sim_fee)
        dest.writeString(simNo)
        dest.writeString(package_name)
        dest.writeString(business_code)
        dest.writeString(tariff_type)
        // Each flag is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (small_per) 1 else 0)
        dest.writeString(business_count)
        dest.writeInt(if (reducedFee) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
    }

    class Creator : Parcelable.Creator<TariffItem> {
        override fun createFromParcel(parcel: Parcel): TariffItem {
            // Every string read is asserted non-null with !!, so a parcel holding a null string
            // throws NullPointerException instead of building an item.
            return TariffItem(
                id = parcel.readString()!!,
                reg_phone = parcel.readString()!!,
                pre_fee = parcel.readString()!!,
                sim_fee = parcel.readString()!!,
                simNo = parcel.readString()!!,
                package_name = parcel.readString()!!,
                business_code = parcel.readString()!!,
                tariff_type = parcel.readString()!!,
                small_per = parcel.readInt() != 0,
                business_count = parcel.readString()!!,
                reducedFee = parcel.readInt() != 0,
                selected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TariffItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by reflection when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TariffItem> = Creator()
    }
}
