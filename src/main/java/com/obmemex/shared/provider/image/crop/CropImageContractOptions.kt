package com.obmemex.shared.provider.image.crop

import android.net.Uri

/**
 * Input of CropImageContract: the image to crop and how.
 */
data class CropImageContractOptions(
  val uri: Uri?,
  val cropImageOptions: CropImageOptions
)
