/*
 * A WorkManager coroutine worker that reads a list of video URLs from its input data and writes
 * the first 512 KiB of each into a media3 cache in parallel, logging progress. The cache falls
 * back to a shared LRU singleton when simpleCache is null. Each URL runs as its own async child,
 * and the worker reports success after all of them finish, because download errors are only
 * logged.
 */
package com.elnevel.sell.ui.modules.talent.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obmemex.shared.provider.player.ExoPlayerCache
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * 这个类负责将视频预缓存到设备本地。
 */
class PreCachingService(val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * This is checked first in doWork; when it is null, the LRU singleton is used.
     */
    private var simpleCache: Cache? = null
    private var cacheDataSourceFactory: DataSource.Factory? = null

    override suspend fun doWork(): Result = coroutineScope {

        /**
         * 取得缓存，未设置时使用 LRU 缓存单例
         */
        val leastRecentlyUsedCacheEvictor = simpleCache ?: ExoPlayerCache.lruCacheSingleton.get(appContext)
        /**
         * 设置 [CacheDataSource.Factory]
         */
        val userAgent = Util.getUserAgent(appContext, "Dispensers")
        val httpClient = OkHttpClient.Builder().build()
        val dataSourceFactory = OkHttpDataSource.Factory(httpClient).setUserAgent(userAgent)
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(leastRecentlyUsedCacheEvictor)
            .setUpstreamDataSourceFactory(dataSourceFactory)
        // Missing input yields an empty array, so nothing is fetched and the result is still
        // success.
        val urls: Array<String> =
            inputData.getStringArray("KEY_TALENT_VIDEO_LIST_DATA") ?: emptyArray()

        urls.map { item ->
            async {
                // This requests bytes 0 to 524288 (512 * 1024), and cache fragmentation lets the
                // data be stored across several cache files.
                val dataSpec = DataSpec.Builder()
                    .setUri(Uri.parse(item))
                    .setLength(512 * 1024L)
                    .setPosition(0)
                    .setFlags(DataSpec.FLAG_ALLOW_CACHE_FRAGMENTATION)
                    .build()
                val dataSource =
                    CacheDataSource(leastRecentlyUsedCacheEvictor, DefaultDataSource(appContext, false))
                // The listener reports the cached bytes against the requested length.
                preloadVideo(dataSource, dataSpec) { requestLength: Long, bytesCached: Long, newBytesCached: Long ->
                    // percentage of the video that is cached
                    val cachePercentage = bytesCached * 100.0 / requestLength
                    Timber.d("cachePercentage: $cachePercentage item:$item")
                }
            }
        }.joinAll()

        Result.success()
    }

    fun preloadVideo(
        dataSource: CacheDataSource,
        dataSpec: DataSpec,
        listener: CacheWriter.ProgressListener?,
    ) {
        // CacheWriter.cache blocks while reading through the data source. Any exception is logged
        // and swallowed, so one failed URL does not fail the worker.
        try {
            val cacheWriter =
                CacheWriter(
                    dataSource,
                    dataSpec,
                    ByteArray(CacheWriter.DEFAULT_BUFFER_SIZE_BYTES),
                    listener
                )
            cacheWriter.cache()
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }
}
