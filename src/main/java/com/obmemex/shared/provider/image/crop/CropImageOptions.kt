package com.obmemex.shared.provider.image.crop

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Settings of one crop: the crop window, the look of the screen and the output image.
 */
@Parcelize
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
) : Parcelable
