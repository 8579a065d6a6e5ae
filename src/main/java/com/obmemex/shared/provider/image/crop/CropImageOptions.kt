package com.obmemex.shared.provider.image.crop

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Settings of one crop: the crop window, the look of the screen and the output image.
 */
data class CropImageOptions(
  var guidelines: CropImageView.Guidelines = CropImageView.Guidelines.ON_TOUCH,
  var fixAspectRatio: Boolean = false,
  var aspectRatioX: Int = 1,
  var aspectRatioY: Int = 1,
  var initialCropWindowPaddingRatio: Float = 0.1f,
  var initialCropWindowRectangle: Rect? = null,
  var initialRotation: Int = -1,
  var rotationDegrees: Int = 90,
  var flipHorizontally: Boolean = true,
  var showProgressBar: Boolean = true,
  var darkTheme: Boolean = true,
  var buttonText: String = "完成",
  var skipEditing: Boolean = false,
  var noOutputImage: Boolean = false,
  var outputCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
  var outputCompressQuality: Int = 90,
  var outputRequestWidth: Int = 0,
  var outputRequestHeight: Int = 0,
  var outputRequestSizeOptions: CropImageView.RequestSizeOptions = CropImageView.RequestSizeOptions.NONE,
  var customOutputUri: Uri? = null
) : Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(guidelines.name)
    dest.writeInt(if (fixAspectRatio) 1 else 0)
    dest.writeInt(aspectRatioX)
    dest.writeInt(aspectRatioY)
    dest.writeFloat(initialCropWindowPaddingRatio)
    dest.writeParcelable(initialCropWindowRectangle, flags)
    dest.writeInt(initialRotation)
    dest.writeInt(rotationDegrees)
    dest.writeInt(if (flipHorizontally) 1 else 0)
    dest.writeInt(if (showProgressBar) 1 else 0)
    dest.writeInt(if (darkTheme) 1 else 0)
    dest.writeString(buttonText)
    dest.writeInt(if (skipEditing) 1 else 0)
    dest.writeInt(if (noOutputImage) 1 else 0)
    dest.writeString(outputCompressFormat.name)
    dest.writeInt(outputCompressQuality)
    dest.writeInt(outputRequestWidth)
    dest.writeInt(outputRequestHeight)
    dest.writeString(outputRequestSizeOptions.name)
    dest.writeParcelable(customOutputUri, flags)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<CropImageOptions> {
    /** Reads in the order writeToParcel writes. */
    @Suppress("DEPRECATION")
    override fun createFromParcel(parcel: Parcel): CropImageOptions = CropImageOptions(
      CropImageView.Guidelines.valueOf(parcel.readString() ?: CropImageView.Guidelines.ON_TOUCH.name),
      parcel.readInt() != 0,
      parcel.readInt(),
      parcel.readInt(),
      parcel.readFloat(),
      parcel.readParcelable(Rect::class.java.classLoader),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt() != 0,
      parcel.readInt() != 0,
      parcel.readInt() != 0,
      parcel.readString() ?: "",
      parcel.readInt() != 0,
      parcel.readInt() != 0,
      Bitmap.CompressFormat.valueOf(parcel.readString() ?: Bitmap.CompressFormat.JPEG.name),
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt(),
      CropImageView.RequestSizeOptions.valueOf(parcel.readString() ?: CropImageView.RequestSizeOptions.NONE.name),
      parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun newArray(size: Int): Array<CropImageOptions?> = arrayOfNulls(size)
  }
}
