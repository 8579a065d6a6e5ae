/*
 * Carries a named, numbered group of ModuleItem entries that Gson fills from a "themes" field, and
 * flattens it into a Parcel as name, id, item count, then each item in turn.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Module(
    val groupName: String = "",
    val groupId: Int = -1,
    @SerializedName("themes") val items: ArrayList<ModuleItem> = arrayListOf(),
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(groupName)
            writeInt(groupId)
            // The count goes before the items so createFromParcel knows how many ModuleItem
            // records to read; reads must follow this exact write order.
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Module> {
        override fun createFromParcel(parcel: Parcel): Module {
            val name = parcel.readString()
            val gId = parcel.readInt()
            val count = parcel.readInt()
            val list = ArrayList<ModuleItem>(count)
            repeat(count) {
                list += ModuleItem.CREATOR.createFromParcel(parcel)
            }
            // readString returns a nullable String, so !! throws if it read null.
            return Module(name!!, gId, list)
        }

        override fun newArray(size: Int): Array<Module?> = arrayOfNulls(size)
    }
}
