/*
 * Models one row of a media picker grid: a content uri with its id, a duration whose positive
 * value marks a video, and mutable flags for selection, disabling and header rows. Items pass
 * between components as parcels, so the parcel constructor and writeToParcel must keep the same
 * field order. The companion diffCallback lets a RecyclerView list adapter match rows by id plus
 * uri and rebind a row only when its selection changes.
 */
package com.obmemex.shared.provider.image.picker

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.obmemex.shared.AppCompat

data class MediaItem(
    val id: Long = -1,
    val uri: Uri = Uri.EMPTY,
    val duration: Int = 0,
    var selected: Boolean = false,
    var disable: Boolean = false,
    var disableImage: Boolean = false,
    var disableVideo: Boolean = false,
    var header: Boolean = false,
    var selectedIndex: Int = 0
) : Parcelable {
    /**
     * Header rows always take id -1, as taken items do, so DiffUtil matches items by id and uri.
     */
    fun generateHeader(uri: Uri): MediaItem {
        return MediaItem(id = -1, uri = uri, header = true)
    }

    /**
     * For a video, the duration in milliseconds is read with MediaMetadataRetriever, using the
     * context from AppCompat.get(); for an image, only the uri is set. Either way the item keeps
     * the default id -1.
     */
    fun createTakeItem(take: MediaFile, video: Boolean): MediaItem {
        return    if (video) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(AppCompat.get(), take.uri)
                val time =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration becomes 0, so that item reports isVideo false; a string such
                // as "4500" gives 4500, while a non-numeric string would throw
                // NumberFormatException.
                val duration = time?.toInt() ?: 0
                val item = MediaItem(uri = take.uri, duration =  duration)

                item
            } finally {
                retriever.release()
            }
        } else {
            MediaItem(uri = take.uri)
        }
    }


    /**
     * Image items keep the default duration 0, so only a positive duration, such as 4500, marks a
     * video.
     */
    val isVideo: Boolean get() = duration > 0

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans stored as 1 or 0;
     * a parcel without a uri throws on the non-null assertion.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readParcelable<Uri>(MediaItem::class.java.classLoader)!!,
        source.readInt(),
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeParcelable(uri, flags)
        writeInt(duration)
        writeInt((if (selected) 1 else 0))
        writeInt((if (disable) 1 else 0))
        writeInt((if (disableImage) 1 else 0))
        writeInt((if (disableVideo) 1 else 0))
        writeInt((if (header) 1 else 0))
        writeInt(selectedIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(source: Parcel): MediaItem = MediaItem(source)
            override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)
        }

        val diffCallback = object : DiffUtil.ItemCallback<MediaItem>() {
            override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean =
                oldItem.id == newItem.id && oldItem.uri == newItem.uri

            // Only selected is compared, so a change to disable, the other disable flags or
            // selectedIndex alone does not make DiffUtil rebind the row.
            override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem): Boolean =
                oldItem.selected == newItem.selected
        }
    }
}
