package com.obmemex.shared.provider.player.core

import android.view.View
import androidx.media3.common.Player
import com.obmemex.shared.provider.player.core.media.Media

/**
 * Binds one clip to a container through an engine: set the options, then call bind.
 */
class Binder<RENDERER : View>(
  private val engine: Engine<RENDERER>,
  private val media: Media
) {

  val options = Options()

  /**
   * Binds the clip to the container once the container is inside a bucket of a registered
   * manager (at once if it already is, else when it is attached). The callback gets the playback.
   */
  fun bind(container: RENDERER, callback: ((Playback) -> Unit)? = null) {
    engine.bind(container, media, options, callback)
  }

  class Options {
    /** Identifies the clip: a tag bound again elsewhere moves its player along. */
    var tag: Any? = null

    /** Loads the clip as soon as it is bound, before it becomes the active one. */
    var preload: Boolean = false

    /** Milliseconds between becoming the active playback and starting. */
    var delay: Int = 0

    /** One of Player.REPEAT_MODE_*. */
    var repeatMode: Int = Player.REPEAT_MODE_OFF

    var controller: Playback.Controller? = null

    val callbacks: MutableSet<Playback.Callback> = LinkedHashSet()
  }
}
