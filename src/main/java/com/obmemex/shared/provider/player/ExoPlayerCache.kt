package com.obmemex.shared.provider.player

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.obmemex.shared.Constants
import java.io.File

/**
 * The one video cache of the app (a folder may have one SimpleCache only): the players read
 * through it and the pre-caching worker fills it.
 */
object ExoPlayerCache {

  private const val MAX_CACHE_BYTES = 256L * 1024 * 1024

  val lruCacheSingleton = Singleton<Cache> { context ->
    SimpleCache(
      File(context.cacheDir, Constants.KOHII_NAME),
      LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
      StandaloneDatabaseProvider(context)
    )
  }

  /** Made on the first get, with the application context. */
  class Singleton<T : Any> internal constructor(private val creator: (Context) -> T) {
    @Volatile
    private var instance: T? = null

    fun get(context: Context): T =
      instance ?: synchronized(this) {
        instance ?: creator(context.applicationContext).also { instance = it }
      }
  }
}
