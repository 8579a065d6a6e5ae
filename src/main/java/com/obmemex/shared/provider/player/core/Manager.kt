package com.obmemex.shared.provider.player.core

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.obmemex.shared.provider.player.core.media.Media

/**
 * Playbacks of one fragment view. Of the playbacks whose container is at least 65% visible in a
 * bucket, the most visible one is active: it gets the player and starts after its delay; the
 * others are paused. Nothing plays while the owner is not resumed; all is released when the
 * owner is destroyed.
 */
class Manager internal constructor(
  internal val engine: Engine<*>,
  internal val owner: LifecycleOwner,
  private val memoryMode: MemoryMode
) : DefaultLifecycleObserver {

  private val buckets = mutableListOf<RecyclerView>()
  private val playbacks = mutableListOf<Playback>()
  private val playables = LinkedHashMap<Any, Playable>()
  private var active: Playback? = null
  private val handler = Handler(Looper.getMainLooper())
  private val refreshTask = Runnable { refresh() }
  private val startTask = Runnable { startActive() }
  private val rect = Rect()

  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      scheduleRefresh()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      scheduleRefresh()
    }
  }

  private val childListener = object : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
      scheduleRefresh()
    }

    override fun onChildViewDetachedFromWindow(view: View) {
      scheduleRefresh()
    }
  }

  init {
    owner.lifecycle.addObserver(this)
  }

  /** Playbacks in this list are managed here. */
  fun addBucket(bucket: RecyclerView): Manager {
    if (bucket !in buckets) {
      buckets += bucket
      bucket.addOnScrollListener(scrollListener)
      bucket.addOnChildAttachStateChangeListener(childListener)
      scheduleRefresh()
    }
    return this
  }

  /** Starts the playable at the user's wish. */
  fun play(playable: Playable) {
    playable.manualPaused = false
    playable.play()
  }

  /** Pauses the playable at the user's wish: it is not started again on its own while active. */
  fun pause(playable: Playable) {
    playable.manualPaused = true
    handler.removeCallbacks(startTask)
    playable.pause()
  }

  internal fun hasBucket(view: View): Boolean = buckets.any { it === view }

  internal fun bind(
    container: View,
    media: Media,
    options: Binder.Options,
    rendererBinder: (Player?) -> Unit,
    callback: ((Playback) -> Unit)?
  ) {
    val tag: Any = options.tag ?: media.uri
    // The container shows one clip only: an earlier playback on it goes.
    playbacks.firstOrNull { it.container === container }?.let {
      remove(it, releasePlayable = it.playable?.tag != tag)
    }
    var playable = playables[tag]
    if (playable != null && playable.media.uri != media.uri) {
      // Same tag, other clip: the old one is done.
      playable.playback?.let { remove(it, releasePlayable = false) }
      playable.release()
      playables.remove(tag)
      playable = null
    }
    // A tag bound again elsewhere moves its playable to the new container.
    playable?.playback?.let { remove(it, releasePlayable = false) }
    val target = playable ?: Playable(this, tag, media).also { playables[tag] = it }
    val playback = Playback(this, container, options, target, rendererBinder)
    target.playback = playback
    playbacks += playback
    callback?.invoke(playback)
    if (options.preload) target.prepare(options.repeatMode)
    scheduleRefresh()
  }

  internal fun onPrepared(playable: Playable) {
    val prepared = playables.values.filter { it.player != null }
    var excess = prepared.size - memoryMode.preparedPlayers
    if (excess <= 0) return
    prepared.filter { it !== playable && it !== active?.playable }
      .sortedBy { it.lastUsed }
      .forEach {
        if (excess <= 0) return
        it.release()
        excess--
      }
  }

  private fun remove(playback: Playback, releasePlayable: Boolean) {
    if (active === playback) deactivate(playback)
    playbacks -= playback
    // The container no longer shows this playback's player.
    playback.attachRenderer(null)
    val playable = playback.playable
    playback.playable = null
    if (playable != null && playable.playback === playback) {
      playable.playback = null
      if (releasePlayable) {
        playable.release()
        playables.remove(playable.tag)
      }
    }
    playback.options.callbacks.toList().forEach { it.onRemoved(playback) }
  }

  private fun scheduleRefresh() {
    handler.removeCallbacks(refreshTask)
    handler.post(refreshTask)
  }

  private fun visibleFraction(view: View): Float {
    if (!view.isAttachedToWindow || !view.isShown || view.width == 0 || view.height == 0) return 0f
    if (!view.getGlobalVisibleRect(rect)) return 0f
    return rect.width().toFloat() * rect.height() / (view.width.toFloat() * view.height)
  }

  private fun refresh() {
    val candidate = if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      playbacks.map { it to visibleFraction(it.container) }
        .filter { it.second >= VISIBLE_THRESHOLD }
        .maxByOrNull { it.second }
        ?.first
    } else {
      null
    }
    if (candidate !== active) {
      active?.let { deactivate(it) }
      active = candidate
      candidate?.let { activate(it) }
    }
  }

  private fun activate(playback: Playback) {
    val playable = playback.playable ?: return
    val player = playable.prepare(playback.options.repeatMode)
    playback.attachRenderer(player)
    playback.options.controller?.setupRenderer(playback, playback.container)
    handler.removeCallbacks(startTask)
    handler.postDelayed(startTask, playback.options.delay.toLong().coerceAtLeast(0L))
  }

  private fun startActive() {
    val playback = active ?: return
    val playable = playback.playable ?: return
    if (playable.manualPaused || playback.options.controller?.kohiiCanStart() == false) return
    playable.play()
  }

  private fun deactivate(playback: Playback) {
    handler.removeCallbacks(startTask)
    if (active === playback) active = null
    val playable = playback.playable
    if (playable != null && playback.options.controller?.kohiiCanPause() != false) {
      playable.pause()
    }
    playable?.manualPaused = false
    playback.options.controller?.teardownRenderer(playback, playback.container)
  }

  override fun onResume(owner: LifecycleOwner) {
    scheduleRefresh()
  }

  override fun onPause(owner: LifecycleOwner) {
    active?.let { deactivate(it) }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    owner.lifecycle.removeObserver(this)
    handler.removeCallbacksAndMessages(null)
    playbacks.toList().forEach { remove(it, releasePlayable = true) }
    playables.values.forEach { it.release() }
    playables.clear()
    buckets.forEach {
      it.removeOnScrollListener(scrollListener)
      it.removeOnChildAttachStateChangeListener(childListener)
    }
    buckets.clear()
    engine.unregister(this)
  }

  private companion object {
    const val VISIBLE_THRESHOLD = 0.65f
  }
}
