/*
 * Gathers the intent extra keys and option keys shared by the picker, together with its result
 * types. PickerResult carries either an error or a list of uris; ActivityResult is the subclass
 * that travels in the result intent; CancelledResult is the fixed outcome for a cancelled pick.
 * Both parcelable classes write the error as a serializable value, then the uri count, then each
 * uri, and their creators read them back in that order.
 */
package com.obmemex.shared.provider.image.picker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

object MediaPicker {

    /**
     * PICKER_EXTRA holds a Bundle, and PICKER_EXTRA_OPTIONS is the key of the options inside that
     * Bundle; PICKER_EXTRA_RESULT is the key of the result in the returned intent.
     */
    const val PICKER_EXTRA = "PICKER_EXTRA"
    const val PICKER_EXTRA_OPTIONS = "PICKER_EXTRA_OPTIONS"
    const val PICKER_EXTRA_RESULT = "PICKER_EXTRA_RESULT"


    const val ALLOW_MULTIPLE = "allow_multiple"

    const val PREVIEW_URI = "preview_uri"
    const val PREVIEW_VIDEO = "preview_video"

    const val COPY_TO_PUBLIC_GALLERY = "copy_to_public_gallery"

    const val SELECTED_MAX_COUNT = "selected_max_count"

    const val EXCLUSIVE = "exclusive"

    const val ITEM_PAYLOAD = 101



    open class PickerResult(
        open val error: Exception?,
        open val results: List<Uri>
    ) : Parcelable {

        /**
         * A result with no error counts as successful even when its list of uris is empty.
         */
        val isSuccessful: Boolean
            get() = error == null
        val message: String
            get() = error?.message ?: ""

        /**
         * Throws IndexOutOfBoundsException when results is empty, as it is for CancelledResult.
         */
        val singleResults: Uri
            get() = results[0]

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeSerializable(error)
            writeInt(results.size)
            results.forEach { uri -> writeParcelable(uri, flags) }
        }

        companion object CREATOR : Parcelable.Creator<PickerResult> {
            override fun createFromParcel(parcel: Parcel): PickerResult {
                // The cast is nullable because a successful result writes a null error.
                val error = parcel.readSerializable() as Exception?
                val size = parcel.readInt()
                // The count written before the uris sets the list capacity; for example, a count
                // of 3 leads to three readParcelable calls.
                val results = ArrayList<Uri>(size)
                for (i in 0 until size) {
                    val parcelable: Uri =
                        parcel.readParcelable(PickerResult::class.java.classLoader)!!
                    results.add(parcelable)
                }
                return PickerResult(error, results)
            }

            override fun newArray(size: Int): Array<PickerResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    open class ActivityResult(
        override val error: Exception?,
        override val results: List<Uri>
    ) : PickerResult(error, results),
        Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeSerializable(error)
            writeInt(results.size)
            results.forEach { uri -> writeParcelable(uri, flags) }
        }

        /**
         * This creator builds an ActivityResult rather than a plain PickerResult, which lets the
         * typed getParcelableExtra call in MediaPickerContract accept it.
         */
        companion object CREATOR : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(parcel: Parcel): ActivityResult {
                val error = parcel.readSerializable() as Exception?
                val size = parcel.readInt()
                val results = ArrayList<Uri>(size)
                for (i in 0 until size) {
                    val parcelable: Uri =
                        parcel.readParcelable(ActivityResult::class.java.classLoader)!!
                    results.add(parcelable)
                }
                return ActivityResult(error, results)
            }

            override fun newArray(size: Int): Array<ActivityResult?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * A single shared instance whose error is a PickerException.Cancellation, so isSuccessful is
     * false and results is empty.
     */
    object CancelledResult : PickerResult(PickerException.Cancellation(), listOf())

}
