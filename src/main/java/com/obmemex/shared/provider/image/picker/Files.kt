package com.obmemex.shared.provider.image.picker

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.obmemex.shared.helper.ext.fileProvider
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Files for camera captures (in the app's own pictures/movies folders, shared through the
 * FileProvider) and copies of them into the public gallery.
 */
object Files {

  @JvmStatic
  fun createCameraPictureFile(context: Context): MediaFile =
    createCameraFile(context, Environment.DIRECTORY_PICTURES, "IMG_", ".jpg")

  @JvmStatic
  fun createCameraVideoFile(context: Context): MediaFile =
    createCameraFile(context, Environment.DIRECTORY_MOVIES, "VID_", ".mp4")

  private fun createCameraFile(context: Context, type: String, prefix: String, suffix: String): MediaFile {
    val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type)
    if (!dir.exists() && !dir.mkdirs()) throw IOException("无法创建目录：$dir")
    val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(Date())
    val file = File(dir, "$prefix$stamp$suffix")
    if (!file.exists() && !file.createNewFile()) throw IOException("无法创建文件：$file")
    return MediaFile(context.fileProvider(file), file)
  }

  @JvmStatic
  fun copyImagesToPublicGallery(context: Context, folder: String, files: List<File>) {
    copyToGallery(context, folder, files, video = false)
  }

  @JvmStatic
  fun copyVideosToPublicGallery(context: Context, folder: String, files: List<File>) {
    copyToGallery(context, folder, files, video = true)
  }

  private fun copyToGallery(context: Context, folder: String, files: List<File>, video: Boolean) {
    files.filter { it.exists() && it.length() > 0 }.forEach { file ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
          put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
          put(MediaStore.MediaColumns.MIME_TYPE, if (video) "video/mp4" else "image/jpeg")
          put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            (if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + File.separator + folder
          )
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(collection, values) ?: throw IOException("无法写入相册")
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
          ?: throw IOException("无法写入相册")
      } else {
        @Suppress("DEPRECATION")
        val dir = File(
          Environment.getExternalStoragePublicDirectory(
            if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
          ), folder
        )
        if (!dir.exists() && !dir.mkdirs()) throw IOException("无法创建目录：$dir")
        val target = File(dir, file.name)
        file.copyTo(target, overwrite = true)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
      }
      Timber.i("copied to gallery: %s", file.name)
    }
  }
}
