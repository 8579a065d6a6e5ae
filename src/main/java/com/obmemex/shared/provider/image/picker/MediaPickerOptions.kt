/*
 * Holds the settings for a media picker as a parcelable value so they can be passed between
 * Android components. Two derived flags read the stored settings: cropping counts only for
 * single-image picking, and exclusive mode is on whenever exclusiveTxt has visible text. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.obmemex.shared.provider.image.picker

import android.os.Parcel
import android.os.Parcelable

data class MediaPickerOptions @JvmOverloads constructor(
    var pickerMode: PickerMode = PickerMode.ALL,
    var imageCrop: Boolean = false,
    var imageMaxCount: Int = -1,
    var videoMaxCount: Int = -1,
    var mediaMax: Int = -1,
    var allowMultiple: Boolean = false,
    var exclusiveTxt: String = "",
    var copyToPublicGallery: Boolean = false,
    var buttonText: String = "下一步"
) : Parcelable {

    /**
     * True only when all three conditions hold: imageCrop=true, mode IMAGE and allowMultiple=false
     * gives true, while setting allowMultiple=true gives false even with cropping requested.
     */
    val isImageCrop: Boolean get() {
        return imageCrop && pickerMode == PickerMode.IMAGE && !allowMultiple
    }

    val exclusive: Boolean get() {
        // A whitespace-only text such as "  " counts as blank, so it leaves exclusive mode off.
        return !exclusiveTxt.isBlank()
    }

    /**
     * The reading order must mirror writeToParcel; the string fields use !!, and writeToParcel
     * always writes non-null strings for them.
     */
    constructor(parcel: Parcel) : this(
        pickerMode = PickerMode.valueOf(parcel.readString()!!),
        imageCrop = parcel.readInt() != 0,
        imageMaxCount = parcel.readInt(),
        videoMaxCount = parcel.readInt(),
        mediaMax = parcel.readInt(),
        allowMultiple = parcel.readInt() != 0,
        exclusiveTxt = parcel.readString()!!,
        copyToPublicGallery = parcel.readInt() != 0,
        buttonText = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pickerMode.name)
        // Booleans travel as 1 or 0, and the constructor treats any non-zero value as true.
        parcel.writeInt(if (imageCrop) 1 else 0)
        parcel.writeInt(imageMaxCount)
        parcel.writeInt(videoMaxCount)
        parcel.writeInt(mediaMax)
        parcel.writeInt(if (allowMultiple) 1 else 0)
        parcel.writeString(exclusiveTxt)
        parcel.writeInt(if (copyToPublicGallery) 1 else 0)
        parcel.writeString(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaPickerOptions> {
        override fun createFromParcel(parcel: Parcel): MediaPickerOptions {
            return MediaPickerOptions(parcel)
        }

        override fun newArray(size: Int): Array<MediaPickerOptions?> {
            return arrayOfNulls(size)
        }

    }


    /**
     * Builds a new instance for picking one cropped image, starting from the defaults; the
     * receiver's own fields are not read.
     */
    fun createPickAvatar(): MediaPickerOptions {
        return MediaPickerOptions().apply {
            pickerMode = PickerMode.IMAGE
            imageCrop = true
            imageMaxCount = 1
            mediaMax = 1
        }
    }
}
