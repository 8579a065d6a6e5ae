/*
 * Gson-mapped parent entry, with header_img and create_time mapped to headerImage and createTime.
 */
package com.elnevel.sell.ui.modules.talent.comment

import com.google.gson.annotations.SerializedName

data class ParentInfo(
    val id: Long = 0,
    val nickname: String = "",
    @SerializedName("header_img") val headerImage: String = "",
    @SerializedName("create_time") val createTime: String = ""
)
