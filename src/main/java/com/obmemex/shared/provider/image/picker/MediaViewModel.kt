package com.obmemex.shared.provider.image.picker

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import java.util.concurrent.Executors

/**
 * The device's images or videos (newest first, from MediaStore), each list led by the camera
 * entry (a header item).
 */
class MediaViewModel(application: Application) : AndroidViewModel(application) {
  private val _images = MutableLiveData<List<MediaItem>>()
  private val _videos = MutableLiveData<List<MediaItem>>()
  private val executor = Executors.newSingleThreadExecutor()

  val images: LiveData<List<MediaItem>> get() = _images

  val videos: LiveData<List<MediaItem>> get() = _videos

  fun loadImages() {
    executor.execute {
      _images.postValue(withHeader(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, video = false)))
    }
  }

  fun loadVideos() {
    executor.execute {
      _videos.postValue(withHeader(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video = true)))
    }
  }

  private fun withHeader(items: List<MediaItem>): List<MediaItem> =
    listOf(MediaItem(id = -1, uri = Uri.EMPTY, header = true)) + items

  private fun query(collection: Uri, video: Boolean): List<MediaItem> {
    val projection = if (video) {
      arrayOf(MediaStore.MediaColumns._ID, MediaStore.Video.VideoColumns.DURATION)
    } else arrayOf(MediaStore.MediaColumns._ID)
    val result = mutableListOf<MediaItem>()
    try {
      getApplication<Application>().contentResolver.query(
        collection, projection, null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC"
      )?.use { cursor ->
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
        val durationColumn = if (video) cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION) else -1
        while (cursor.moveToNext()) {
          val id = cursor.getLong(idColumn)
          val duration = if (durationColumn >= 0) cursor.getInt(durationColumn) else 0
          // A video whose length is unknown still counts as a video (1 ms), see MediaItem.isVideo.
          result.add(MediaItem(id, ContentUris.withAppendedId(collection, id), if (video) maxOf(duration, 1) else 0))
        }
      }
    } catch (e: Exception) {
      Timber.e(e, "media query")
    }
    return result
  }

  override fun onCleared() {
    executor.shutdownNow()
    super.onCleared()
  }
}
