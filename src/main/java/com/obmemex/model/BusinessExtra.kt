package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Business data a real-name check carries along: the chosen package and its terms, the order
 * options (write card, intercept, love card, student), and the switches the back end returns for
 * the check (video, portrait, paperless signing, fraud flag).
 */
data class BusinessExtra(
  var packageId: Int = 0,
  var tariffCode: String = "",
  var tariffType: String = "",
  var packageCode: String = "",
  var packageName: String = "",
  var prodPrcId: String = "",
  var simNo: String = "",
  var writeCard: String = "",
  var agreementPeriod: String = "",
  var lowConsumptionAmount: String = "",
  var depositAmount: String = "",
  var transferMothCount: String = "",
  var occupyTime: String = "",
  var intercept: String = "",
  var transferNetGoodExtra: String = "",
  var loveId: String = "",
  var loveAddress: String = "",
  var studentName: String = "",
  var studentCardNum: String = "",
  var businessDetail: String = "",
  var phoneRegTime: String = "",
  var specialExtra: String = "",
  var useSmallPer: String = "",
  var workNoPortraitId: String = "",
  var idFirstBus: String = "",
  var evidenceType: String = "",
  var fraudFlag: String = "",
  var videoEnabled: String = "",
  var portraitEnabled: String = "",
  var paperlessSignEnabled: String = ""
) : Parcelable {

  /** Java callers read the intercept flag ("1" or "0") under this name. */
  fun isIntercept(): String = intercept

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(packageId)
    dest.writeString(tariffCode)
    dest.writeString(tariffType)
    dest.writeString(packageCode)
    dest.writeString(packageName)
    dest.writeString(prodPrcId)
    dest.writeString(simNo)
    dest.writeString(writeCard)
    dest.writeString(agreementPeriod)
    dest.writeString(lowConsumptionAmount)
    dest.writeString(depositAmount)
    dest.writeString(transferMothCount)
    dest.writeString(occupyTime)
    dest.writeString(intercept)
    dest.writeString(transferNetGoodExtra)
    dest.writeString(loveId)
    dest.writeString(loveAddress)
    dest.writeString(studentName)
    dest.writeString(studentCardNum)
    dest.writeString(businessDetail)
    dest.writeString(phoneRegTime)
    dest.writeString(specialExtra)
    dest.writeString(useSmallPer)
    dest.writeString(workNoPortraitId)
    dest.writeString(idFirstBus)
    dest.writeString(evidenceType)
    dest.writeString(fraudFlag)
    dest.writeString(videoEnabled)
    dest.writeString(portraitEnabled)
    dest.writeString(paperlessSignEnabled)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<BusinessExtra> {
    /** Reads in the order writeToParcel writes. */
    override fun createFromParcel(parcel: Parcel): BusinessExtra = BusinessExtra(
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: ""
    )

    override fun newArray(size: Int): Array<BusinessExtra?> = arrayOfNulls(size)
  }
}
