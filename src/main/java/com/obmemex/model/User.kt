package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Author of a talent post, with the viewer's follow state (followed / mutual).
 */
data class User(
  @SerializedName(value = "user_id", alternate = ["userId", "id"])
  val userId: Int = 0,
  @SerializedName(value = "nick_name", alternate = ["nickname", "nickName", "name"])
  val nickname: String = "",
  @SerializedName(value = "profile_image", alternate = ["profileImage", "avatar", "head_img"])
  val profileImage: String = "",
  @SerializedName(value = "followFlag", alternate = ["followed"])
  var followed: Boolean = false,
  @SerializedName(value = "bothFollowFlag", alternate = ["bothFollowed"])
  var bothFollowed: Boolean = false
) : Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(userId)
    dest.writeString(nickname)
    dest.writeString(profileImage)
    dest.writeInt(if (followed) 1 else 0)
    dest.writeInt(if (bothFollowed) 1 else 0)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<User> {
    override fun createFromParcel(parcel: Parcel): User = User(
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readInt() != 0,
      parcel.readInt() != 0
    )

    override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
  }
}
