package com.obmemex.shared.provider.player.core

import android.view.View
import androidx.media3.common.Player

/**
 * One clip bound to one container. The manager makes the most visible playback of its buckets
 * the active one: its player is put on the container and started; the others are paused.
 */
class Playback internal constructor(
  val manager: Manager,
  val container: View,
  internal val options: Binder.Options,
  playable: Playable,
  private val rendererBinder: (Player?) -> Unit
) {

  /** The playable this playback drives; null once the playback is removed. */
  var playable: Playable? = playable
    internal set

  private val stateListeners = LinkedHashSet<StateListener>()

  fun addStateListener(listener: StateListener) {
    stateListeners += listener
  }

  fun removeStateListener(listener: StateListener) {
    stateListeners -= listener
  }

  internal fun attachRenderer(player: Player?) {
    rendererBinder(player)
  }

  internal fun dispatch(event: (StateListener) -> Unit) {
    stateListeners.toList().forEach(event)
  }

  /** Calls about the playback itself. */
  interface Callback {
    fun onRemoved(playback: Playback) {}
  }

  /**
   * Lets the owner decide whether the manager may start or pause the playback on its own, and
   * set up / tear down its own handling of the renderer (the container).
   */
  interface Controller {
    fun kohiiCanStart(): Boolean = true

    fun kohiiCanPause(): Boolean = true

    fun setupRenderer(playback: Playback, renderer: Any?) {}

    fun teardownRenderer(playback: Playback, renderer: Any?) {}
  }

  /** Player states of the playback. */
  interface StateListener {
    fun onRendered(playback: Playback) {}

    fun onBuffering(playback: Playback, playWhenReady: Boolean) {}

    fun onPlaying(playback: Playback) {}

    fun onPaused(playback: Playback) {}

    fun onEnded(playback: Playback) {}

    fun onError(playback: Playback, exception: Exception) {}

    fun onVideoSizeChanged(
      playback: Playback,
      width: Int,
      height: Int,
      unAppliedRotationDegrees: Int,
      pixelWidthHeightRatio: Float
    ) {}

    /**
     * A jump of the play position (positions in ms, reason a Player.DISCONTINUITY_REASON_*; 0 is
     * the automatic restart of a repeated clip).
     */
    fun onPosition(oldPosition: Int, newPosition: Int, reason: Int) {}
  }
}
