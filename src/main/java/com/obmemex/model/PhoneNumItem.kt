/*
 * Holds one phone number entry that Gson reads from JSON; reuseFlag defaults to "0" rather than
 * empty, and selected has no key annotation.
 */
package com.obmemex.model

import com.google.gson.annotations.SerializedName

data class PhoneNumItem @JvmOverloads constructor(

    @SerializedName("GOOD_FLAG")
    val goodFlag: String = "",
    @SerializedName("PHONE_NO")
    val phoneNo: String? = "",
    @SerializedName("REUSE_FLAG")
    val reuseFlag: String? = "0",
    @SerializedName("GROUP_ID")
    val groupId: String? = "",
    var selected: Boolean = false

)
