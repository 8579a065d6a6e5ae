package com.obmemex.shared.provider.player.core

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import com.obmemex.shared.provider.player.core.media.Media
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import timber.log.Timber

/**
 * Makes the players and puts them on renderers of type RENDERER; keeps one manager per
 * registered fragment.
 */
abstract class Engine<RENDERER : View>(context: Context) {

  val context: Context = context.applicationContext

  private val managers = mutableListOf<Manager>()
  private val pendingBinds = WeakHashMap<View, WeakReference<View.OnAttachStateChangeListener>>()

  /** A new player, not yet prepared. */
  abstract fun createPlayer(): Player

  /** Shows the player on the renderer (null takes it off). */
  abstract fun setPlayer(renderer: RENDERER, player: Player?)

  /**
   * The manager of the fragment's view: playbacks in its buckets live until the view is
   * destroyed and are paused while it is not resumed.
   */
  fun register(fragment: Fragment, memoryMode: MemoryMode): Manager {
    val owner: LifecycleOwner = try {
      fragment.viewLifecycleOwner
    } catch (e: IllegalStateException) {
      fragment
    }
    managers.firstOrNull { it.owner === owner }?.let { return it }
    val manager = Manager(this, owner, memoryMode)
    managers += manager
    return manager
  }

  internal fun unregister(manager: Manager) {
    managers -= manager
  }

  internal fun bind(
    container: RENDERER,
    media: Media,
    options: Binder.Options,
    callback: ((Playback) -> Unit)?
  ) {
    pendingBinds.remove(container)?.get()?.let { container.removeOnAttachStateChangeListener(it) }
    val manager = managerOf(container)
    if (manager != null) {
      manager.bind(container, media, options, { setPlayer(container, it) }, callback)
      return
    }
    // Not in a bucket yet (a RecyclerView binds its items before adding them): wait for attach.
    val listener = object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        container.removeOnAttachStateChangeListener(this)
        pendingBinds.remove(container)
        val found = managerOf(container)
        if (found == null) {
          Timber.w("Engine: container is in no registered bucket, %s not bound", media.uri)
          return
        }
        found.bind(container, media, options, { setPlayer(container, it) }, callback)
      }

      override fun onViewDetachedFromWindow(v: View) = Unit
    }
    pendingBinds[container] = WeakReference(listener)
    container.addOnAttachStateChangeListener(listener)
  }

  private fun managerOf(view: View): Manager? {
    var parent = view.parent
    while (parent is View) {
      val bucket: View = parent
      managers.firstOrNull { it.hasBucket(bucket) }?.let { return it }
      parent = parent.parent
    }
    return null
  }
}
