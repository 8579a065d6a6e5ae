/*
 * Holds one page of VideoItem results with paging flags and counts, read from JSON by Gson, and
 * flattens it into a Parcel as six ints, an item count, then each item's own fields in sequence.
 * createFromParcel must read back in exactly that order, since the parcel carries no field names.
 */
package com.obmemex.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName

data class TalentVideo(
    val firstPage: Boolean = false,
    val lastPage: Boolean = false,
    val pageNumber: Int = 0,
    val pageSize: Int = 0,
    @SerializedName("totalPage") val total: Int = 0,
    val totalRow: Int = 0,
    @SerializedName("list") val items: List<VideoItem> = ArrayList()
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (firstPage) 1 else 0)
        dest.writeInt(if (lastPage) 1 else 0)
        dest.writeInt(pageNumber)
        dest.writeInt(pageSize)
        dest.writeInt(total)
        dest.writeInt(totalRow)
        dest.writeInt(items.size)
        // Items are written inline, without class names, so reading depends on the count written
        // just above.
        items.forEach { it.writeToParcel(dest, flags) }
    }
    
    companion object CREATOR : Parcelable.Creator<TalentVideo> {
        override fun createFromParcel(parcel: Parcel): TalentVideo {
            val firstPage = parcel.readInt() != 0
            val lastPage = parcel.readInt() != 0
            val pageNumber = parcel.readInt()
            val pageSize = parcel.readInt()
            val total = parcel.readInt()
            val totalRow = parcel.readInt()
            val size = parcel.readInt()
            // For a size of 2, two createFromParcel calls consume the two items' fields in turn.
            val items = ArrayList<VideoItem>(size).apply {
                repeat(size) {
                    add(parcelableCreator<VideoItem>().createFromParcel(parcel))
                }
            }
            return TalentVideo(firstPage, lastPage, pageNumber, pageSize, total, totalRow, items)
        }
    
        override fun newArray(size: Int): Array<TalentVideo?> {
            return arrayOfNulls(size)
        }
    }
    
}
