package com.obmemex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Author of a talent post, with the viewer's follow state (followed / mutual).
 */
@Parcelize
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
) : Parcelable
