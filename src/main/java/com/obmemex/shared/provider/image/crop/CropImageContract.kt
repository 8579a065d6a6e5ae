package com.obmemex.shared.provider.image.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens CropImageActivity for an image and gives back its CropResult; leaving the screen gives a
 * result whose error is CropImage.CancelledException.
 */
class CropImageContract : ActivityResultContract<CropImageContractOptions, CropImageView.CropResult>() {

  override fun createIntent(context: Context, input: CropImageContractOptions): Intent =
    Intent(context, CropImageActivity::class.java).apply {
      putExtra("CROP_IMAGE_EXTRA_BUNDLE", Bundle().apply {
        putParcelable("CROP_IMAGE_EXTRA_SOURCE", input.uri)
        putParcelable("CROP_IMAGE_EXTRA_OPTIONS", input.cropImageOptions)
      })
    }

  override fun parseResult(resultCode: Int, intent: Intent?): CropImageView.CropResult {
    val result = if (Build.VERSION.SDK_INT >= 33) {
      intent?.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT", CropImage.ActivityResult::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent?.getParcelableExtra<Parcelable>("CROP_IMAGE_EXTRA_RESULT") as? CropImage.ActivityResult
    }
    if (result == null || resultCode == Activity.RESULT_CANCELED) {
      return CropImageView.CropResult(null, null, CropImage.CancelledException(), null, null, 0, null, 1)
    }
    return result
  }
}
