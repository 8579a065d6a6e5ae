/*
 * Holds one module entry whose fields map from snake_case JSON keys through Gson's SerializedName,
 * and which can be passed between Android components as a Parcelable. Fields left out fall back to
 * -1 for numbers, an empty string for text, or "0" for the auth-support flag. writeToParcel and
 * Creator must handle the fields in the same order.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JvmOverloads also produces a no-argument constructor for Java
 * callers.
 */
data class ModuleItem @JvmOverloads constructor(
    val id: Int = -1,
    val name: String = "",
    @SerializedName("is_display_red_dot") val displayRedDot: Int = -1,
    @SerializedName("icon_url") val iconUrl: String = "",
    val remark: String = "",
    @SerializedName("red_dot_msg") val redDotTxt: String = "",
    @SerializedName("link_url") val linkUrl: String = "",
    @SerializedName("module_group_id") val moduleGroupId: String = "",
    @SerializedName("system_type") val systemType: Int = -1,
    @SerializedName("group_name") val groupName: String = "",
    @SerializedName("red_dot_type") val redDotType: Int = -1,
    val color: String = "",
    @SerializedName("is_top") val top: Int = -1,
    @SerializedName("tgr_sort") val tgrSort: Int = -1,
    val hasAuth: Int = -1,
    val authWarning: String = "",
    @SerializedName("support_public_auth") val supportPublicAuth: String = "0" //连接是否支持公共的账户鉴权 0->不支持 1->支持
) : Parcelable {
    /**
     * Only the exact string "1" gives true; "0", an empty string or any other value gives false.
     */
    fun isSupportAuth(): Boolean {
        return "1" == supportPublicAuth
    }


    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all 17 fields in declaration order, ints with writeInt and strings with writeString.
     * Creator reads them back by position, so adding or reordering a field means changing both
     * places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(name)
            writeInt(displayRedDot)
            writeString(iconUrl)
            writeString(remark)
            writeString(redDotTxt)
            writeString(linkUrl)
            writeString(moduleGroupId)
            writeInt(systemType)
            writeString(groupName)
            writeInt(redDotType)
            writeString(color)
            writeInt(top)
            writeInt(tgrSort)
            writeInt(hasAuth)
            writeString(authWarning)
            writeString(supportPublicAuth)
        }
    }

    class Creator : Parcelable.Creator<ModuleItem> {
        override fun createFromParcel(parcel: Parcel): ModuleItem {
            // Reads in the same order that writeToParcel wrote. The !! would throw on a null
            // string, but the String fields are non-null, so a parcel written by writeToParcel
            // always holds non-null strings.
            return ModuleItem(parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * The framework fills the slots of this array afterward.
         */
        override fun newArray(size: Int): Array<ModuleItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup finds by
         * that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleItem> = Creator()
    }

}
