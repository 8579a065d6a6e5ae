/*
 * Holds the settings for one tariff flow, such as mode, whether a SIM is written, the chosen
 * TariffItem and fields like deposit and agreement period, and moves them through an Android
 * Parcel. The secondary constructors preset the mode for transfer, multiple-card and SIM-writing
 * cases and leave the rest at their defaults. writeToParcel and CREATOR must handle the same
 * fields in the same order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.obmemex.enums.TariffMode

data class TariffExtra(
    var regPhone: String = "",
    var mode: TariffMode = TariffMode.PHYSICAL_CARD,
    var writeSim: Boolean = false,
    var data: TariffItem = TariffItem(),
    var simNo: String = "",
    val multipleMaxCard: Int = 1,

    var verIdentityNumber: String = "",
    var occupyTime: String = "",
    var agreementPeriod: String = "",
    var lowConsumptionAmount: String = "",
    var depositAmount: String = "",
    var draftBoxDeviceCode: String = "srble",
    var transferMothCount : Int = 0,
) : Parcelable {
    //    过户时初始化，默认是写入sim
    constructor(
        regPhone: String,
        data: TariffItem,
        occupyTime: String

    ) : this(
        regPhone = regPhone,
        mode = TariffMode.TRANSFER_NET,
        writeSim = true,
        simNo = "",
        multipleMaxCard = 1,
        data = data,
        verIdentityNumber = "",
        occupyTime = occupyTime
    )

    /**
     * Multiple-card setup: only the card limit and verIdentityNumber come from the caller; every
     * other field keeps its default.
     */
    constructor(
        multipleMaxCard: Int,
        verIdentityNumber: String
    ) : this(
        regPhone = "",
        mode = TariffMode.MULTIPLE_CARD,
        writeSim = false,
        data = TariffItem(),
        simNo = "",
        multipleMaxCard = multipleMaxCard,
        verIdentityNumber = verIdentityNumber
    )


    /**
     * The caller picks mode, writeSim and simNo, while multipleMaxCard is fixed at 1.
     */
    constructor(
        writeSim: Boolean,
        mode: TariffMode,
        simNo: String,
    ) : this(
        regPhone = "",
        mode = mode,
        writeSim = writeSim,
        data = TariffItem(),
        simNo = simNo,
        multipleMaxCard = 1,
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regPhone)
        // The enum is stored by name, and createFromParcel restores it with valueOf, which throws
        // if the name matches no TariffMode constant.
        dest.writeString(mode.name)
        // The Boolean is written as 1 or 0; any non-zero int reads back as true.
        dest.writeInt(if (writeSim) 1 else 0)
        // The nested item is written inline with no type header, so the reader must call
        // TariffItem.CREATOR at exactly this position.
        data.writeToParcel(dest, flags)
        dest.writeString(simNo)
        dest.writeInt(multipleMaxCard)
        dest.writeString(verIdentityNumber)
        dest.writeString(occupyTime)
        dest.writeString(agreementPeriod)
        dest.writeString(lowConsumptionAmount)
        dest.writeString(depositAmount)
        dest.writeString(draftBoxDeviceCode)
        dest.writeInt(transferMothCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TariffExtra> {
        override fun createFromParcel(parcel: Parcel): TariffExtra {

            // Reads must follow the write order field for field, or every later value is read from
            // the wrong offset.
            return TariffExtra(
                regPhone = parcel.readString()!!,
                mode = TariffMode.valueOf(parcel.readString()!!),
                writeSim = parcel.readInt() != 0,
                data = TariffItem.CREATOR.createFromParcel(parcel),
                simNo = parcel.readString()!!,
                multipleMaxCard = parcel.readInt(),
                verIdentityNumber = parcel.readString()!!,
                occupyTime = parcel.readString()!!,
                agreementPeriod = parcel.readString()!!,
                lowConsumptionAmount = parcel.readString()!!,
                depositAmount = parcel.readString()!!,
                draftBoxDeviceCode = parcel.readString()!!,
                transferMothCount = parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<TariffExtra?> {
            return arrayOfNulls(size)
        }
    }
}
