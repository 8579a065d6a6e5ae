/*
 * A section entry for the "more" list that Gson and Parcel can both handle, where header rows and
 * module rows share one type.
 */
package com.elnevel.sell.ui.modules.handle.more

import android.os.Parcelable

import com.chad.library.adapter.base.entity.JSectionEntity
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoreItem @JvmOverloads constructor(
    val id: Int = -1,
    val header: Boolean = false,
    val name: String = "",
    @SerializedName("is_display_red_dot") val displayRedDot: Int = -1,
    @SerializedName("icon_url") val iconUrl: String = "",
    val remark: String = "",
    @SerializedName("red_dot_msg") val redDotTxt: String = "",
    @SerializedName("link_url") val linkUrl: String = "",
    @SerializedName("support_public_auth") val supportPublicAuth: String = "0"
) : JSectionEntity(), Parcelable {

    /**
     * Section adapters read this flag to draw the row as a header.
     */
    override val isHeader: Boolean
        get() = header

    /**
     * Only the exact string "1" turns this on; the default "0" and any other value do not.
     */
    fun isSupportAuth() = supportPublicAuth == "1"

}
