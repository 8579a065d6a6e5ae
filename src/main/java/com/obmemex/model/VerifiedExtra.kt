/*
 * Holds the state of one verification flow as a single Parcelable value, combining a mode, an
 * IdentityCard and a BusinessExtra with string flags and tokens. Derived properties and checks
 * read through to the nested objects. The tariffCode setter writes into the held businessExtra.
 * writeToParcel and Creator must use the same field order, since the parcel is read back by
 * position.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.obmemex.enums.VerifiedMode

data class VerifiedExtra @JvmOverloads constructor(
    var verifiedMode: VerifiedMode = VerifiedMode.DEFAULT,
    var identityCard: IdentityCard = IdentityCard(),
    var businessExtra: BusinessExtra = BusinessExtra(),
    var regPhone: String = "",
    var verIdentificationNumber: String = "",
    var inputIdentificationNumber: String = "",
    var secret: String = "",
    var verVideoMode: String = "1",
    var voiceVerification: String = "N",
    var portraitVerification: String = "N",
    var portraitAccept: String = "",
    var videoAccept: String = "",
    var signAccept: String = "",
    var eleToken: String = "",
    var draftBoxSerialNumber: String = "",
    var draftBoxId: String = "",
    var draftBoxFirstStep: String = ""
) : Parcelable {
    /**
     * Delegates to businessExtra, so setting it changes the BusinessExtra instance this object
     * holds rather than a copy.
     */
    var tariffCode: String
        get() = businessExtra.tariffCode
        set(code) {
            businessExtra.tariffCode = code
        }

    val name: String get() = identityCard.name
    val identityNumber: String get() = identityCard.identityNumber
    val highRiskFlag: String get() = businessExtra.fraudFlag

    fun isOnlyMode(): Boolean = verifiedMode == VerifiedMode.ONLY ||
            verifiedMode == VerifiedMode.ONLY_VERIFIED

    /**
     * Compares with "Y" ignoring case, so "y" counts as enabled and any other value, empty
     * included, counts as disabled.
     */
    fun isVideoEnabled(): Boolean = businessExtra.videoEnabled.equals("Y", true)

    fun isPortraitEnabled(): Boolean = businessExtra.portraitEnabled.equals("Y", true)

    fun isPaperlessSignEnabled(): Boolean = businessExtra.paperlessSignEnabled.equals("Y", true)

    /**
     * Checks run in order, so input mode takes precedence: an input-mode card with an empty
     * portraitAccept still gives "37", and only a non-input card with a non-empty portraitAccept
     * gives "35".
     */
    fun getVerifyModeValue(): String = when {
        identityCard.isInputMode() -> "37"
        portraitAccept.isEmpty() -> "24"
        else -> "35"
    }

    /**
     * The mode is written by its enum name, and the nested objects write their fields inline
     * between the mode and regPhone, all in the order createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(verifiedMode.name)
        identityCard.writeToParcel(dest, flags)
        businessExtra.writeToParcel(dest, flags)
        dest.writeString(regPhone)
        dest.writeString(verIdentificationNumber)
        dest.writeString(inputIdentificationNumber)
        dest.writeString(secret)
        dest.writeString(verVideoMode)
        dest.writeString(voiceVerification)
        dest.writeString(portraitVerification)
        dest.writeString(portraitAccept)
        dest.writeString(videoAccept)
        dest.writeString(signAccept)
        dest.writeString(eleToken)
        dest.writeString(draftBoxSerialNumber)
        dest.writeString(draftBoxId)
        dest.writeString(draftBoxFirstStep)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<VerifiedExtra> {
        /**
         * valueOf throws if the stored name matches no VerifiedMode constant, and each !! throws
         * on a null string.
         */
        override fun createFromParcel(parcel: Parcel): VerifiedExtra = VerifiedExtra(
            VerifiedMode.valueOf(parcel.readString()!!),
            IdentityCard.CREATOR.createFromParcel(parcel),
            BusinessExtra.CREATOR.createFromParcel(parcel),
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
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<VerifiedExtra?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerifiedExtra> = Creator()
    }
}
