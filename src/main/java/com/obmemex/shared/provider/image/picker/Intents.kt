package com.obmemex.shared.provider.image.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/**
 * Camera intents that write into a given Uri, and revoking the access granted for it.
 */
object Intents {

  @JvmStatic
  fun createCameraForImageIntent(context: Context, output: Uri): Intent =
    cameraIntent(context, MediaStore.ACTION_IMAGE_CAPTURE, output)

  @JvmStatic
  fun createCameraForVideoIntent(context: Context, output: Uri): Intent =
    cameraIntent(context, MediaStore.ACTION_VIDEO_CAPTURE, output)

  private fun cameraIntent(context: Context, action: String, output: Uri): Intent =
    Intent(action).apply {
      putExtra(MediaStore.EXTRA_OUTPUT, output)
      addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
      // Grant the camera apps access to the output explicitly; older releases ignore the flags
      // on intents without clip data.
      context.packageManager.queryIntentActivities(this, 0).forEach {
        context.grantUriPermission(
          it.activityInfo.packageName, output,
          Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
      }
    }

  @JvmStatic
  fun revokeWritePermission(context: Context, uri: Uri) {
    context.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
  }
}
