/*
 * Wraps a single phone number that Gson reads from the PHONE_NO key.
 */
package com.obmemex.model

import com.google.gson.annotations.SerializedName

data class PreSelectionItem(

    @SerializedName("PHONE_NO")
    val phone: String? = ""

)
