/*
 * Holds one entry that Gson reads from upper-case JSON keys; each string field defaults to empty,
 * and isSelected starts false.
 */
package com.obmemex.model

import com.google.gson.annotations.SerializedName

data class OpenCardActivityItem(
    @SerializedName("MEANS_NAME")
    var meansName: String? = "",
    @SerializedName("IS_FORCE_DEAL")
    var forceDeal: String? = "",
    @SerializedName("MEANS_ID")
    var meansId: String? = "",
    @SerializedName("MEANS_SEL")
    var meansSel: String? = "",
    var isSelected: Boolean = false
)
