package com.obmemex.shared.provider.image.crop

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Result types of the crop screen.
 */
object CropImage {

  /** What CropImageActivity returns (extra "CROP_IMAGE_EXTRA_RESULT"). */
  class ActivityResult(
    originalUri: Uri?,
    uriContent: Uri?,
    error: Exception?,
    cropPoints: FloatArray?,
    cropRect: Rect?,
    rotation: Int,
    wholeImageRect: Rect?,
    sampleSize: Int
  ) : CropImageView.CropResult(
    originalUri, uriContent, error, cropPoints, cropRect, rotation, wholeImageRect, sampleSize
  ), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeParcelable(originalUri, flags)
      dest.writeParcelable(uriContent, flags)
      dest.writeSerializable(error)
      dest.writeFloatArray(cropPoints)
      dest.writeParcelable(cropRect, flags)
      dest.writeInt(rotation)
      dest.writeParcelable(wholeImageRect, flags)
      dest.writeInt(sampleSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityResult> {
      @Suppress("DEPRECATION")
      override fun createFromParcel(parcel: Parcel): ActivityResult = ActivityResult(
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readSerializable() as Exception?,
        parcel.createFloatArray(),
        parcel.readParcelable(Rect::class.java.classLoader),
        parcel.readInt(),
        parcel.readParcelable(Rect::class.java.classLoader),
        parcel.readInt()
      )

      override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
    }
  }

  /** The user left the crop screen without cropping. */
  class CancelledException : Exception("已取消裁剪")
}
