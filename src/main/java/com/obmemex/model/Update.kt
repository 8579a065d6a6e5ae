package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obmemex.shared.SharedApp

/**
 * Version check answer. isForceUpdate and status come as 0/1 numbers.
 */
data class Update(
  @SerializedName("Type") val type: Int = 0,
  val fileName: String = "",
  val downloadPath: String = "",
  val fileSize: String = "",
  val appName: String = "",
  val description: String = "",
  val version: Int = 0,
  @SerializedName("isForceUpdate") val forceUpdate: Int = 0,
  val status: Int = 0,
  val md5: String = "",
  val linkUrl: String = "",
  val linkTxt: String = ""
) : Parcelable {

  fun isForceUpdate(): Boolean = forceUpdate == 1

  /** Whether the offered version is newer than the installed one. */
  fun isUpdate(): Boolean = version > SharedApp.getVersionCode()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(type)
    dest.writeString(fileName)
    dest.writeString(downloadPath)
    dest.writeString(fileSize)
    dest.writeString(appName)
    dest.writeString(description)
    dest.writeInt(version)
    dest.writeInt(forceUpdate)
    dest.writeInt(status)
    dest.writeString(md5)
    dest.writeString(linkUrl)
    dest.writeString(linkTxt)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Update> {
    override fun createFromParcel(parcel: Parcel): Update = Update(
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: ""
    )

    override fun newArray(size: Int): Array<Update?> = arrayOfNulls(size)
  }
}
