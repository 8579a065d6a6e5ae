package com.obmemex.shared.provider.player.core

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.obmemex.shared.provider.player.core.media.Media

/**
 * The player side of a clip: holds a player from the engine while prepared and reports its
 * states to the playback it is bound to.
 */
class Playable internal constructor(
  private val manager: Manager,
  internal val tag: Any,
  internal val media: Media
) {

  internal var player: Player? = null
    private set
  internal var playback: Playback? = null

  /** Paused through the manager by the user: the manager does not start it again on its own. */
  internal var manualPaused = false
  internal var lastUsed = 0L

  val isPlaying: Boolean
    get() = player?.isPlaying == true

  private val listener = object : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
      val pb = playback ?: return
      when (playbackState) {
        Player.STATE_BUFFERING -> pb.dispatch { it.onBuffering(pb, player?.playWhenReady == true) }
        Player.STATE_ENDED -> pb.dispatch { it.onEnded(pb) }
      }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
      val pb = playback ?: return
      if (isPlaying) pb.dispatch { it.onPlaying(pb) }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
      val pb = playback ?: return
      if (!playWhenReady) pb.dispatch { it.onPaused(pb) }
    }

    override fun onPlayerError(error: PlaybackException) {
      val pb = playback ?: return
      pb.dispatch { it.onError(pb, error) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
      val pb = playback ?: return
      pb.dispatch {
        it.onVideoSizeChanged(
          pb,
          videoSize.width,
          videoSize.height,
          videoSize.unappliedRotationDegrees,
          videoSize.pixelWidthHeightRatio
        )
      }
    }

    override fun onRenderedFirstFrame() {
      val pb = playback ?: return
      pb.dispatch { it.onRendered(pb) }
    }

    override fun onPositionDiscontinuity(
      oldPosition: Player.PositionInfo,
      newPosition: Player.PositionInfo,
      reason: Int
    ) {
      playback?.dispatch {
        it.onPosition(oldPosition.positionMs.toInt(), newPosition.positionMs.toInt(), reason)
      }
    }
  }

  /** Takes a player from the engine and loads the clip into it, without starting it. */
  internal fun prepare(repeatMode: Int): Player {
    lastUsed = System.nanoTime()
    player?.let {
      it.repeatMode = repeatMode
      return it
    }
    val created = manager.engine.createPlayer()
    created.addListener(listener)
    created.repeatMode = repeatMode
    created.playWhenReady = false
    created.setMediaItem(androidx.media3.common.MediaItem.fromUri(media.uri))
    created.prepare()
    player = created
    manager.onPrepared(this)
    return created
  }

  internal fun play() {
    val p = player ?: prepare(playback?.options?.repeatMode ?: Player.REPEAT_MODE_OFF).also {
      // Released meanwhile: show the new player on the container again.
      playback?.attachRenderer(it)
    }
    lastUsed = System.nanoTime()
    p.play()
  }

  internal fun pause() {
    player?.pause()
  }

  /** Gives the player back: the clip has to be loaded again to play. */
  internal fun release() {
    val p = player ?: return
    player = null
    playback?.attachRenderer(null)
    p.removeListener(listener)
    p.release()
  }
}
