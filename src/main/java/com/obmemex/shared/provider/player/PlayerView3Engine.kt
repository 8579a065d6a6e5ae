package com.obmemex.shared.provider.player

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.obmemex.shared.Constants
import com.obmemex.shared.provider.player.core.Engine

/**
 * Engine for media3 PlayerView containers: ExoPlayers that read through the shared video cache.
 */
class PlayerView3Engine(context: Context) : Engine<PlayerView>(context) {

  private val mediaSourceFactory by lazy {
    val http = DefaultHttpDataSource.Factory()
      .setUserAgent(Util.getUserAgent(this.context, Constants.KOHII_LIB_NAME))
      .setAllowCrossProtocolRedirects(true)
    val upstream = DefaultDataSource.Factory(this.context, http)
    val cached = CacheDataSource.Factory()
      .setCache(ExoPlayerCache.lruCacheSingleton.get(this.context))
      .setUpstreamDataSourceFactory(upstream)
      .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    DefaultMediaSourceFactory(cached)
  }

  override fun createPlayer(): Player =
    ExoPlayer.Builder(context)
      .setMediaSourceFactory(mediaSourceFactory)
      .build()

  override fun setPlayer(renderer: PlayerView, player: Player?) {
    if (renderer.player !== player) renderer.player = player
  }
}
