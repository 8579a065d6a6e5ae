package com.obmemex.shared.provider.player

import android.content.Context

/**
 * The app's one player engine.
 */
object KohiiProvider {

  @Volatile
  private var engine: PlayerView3Engine? = null

  fun get(context: Context): PlayerView3Engine =
    engine ?: synchronized(this) {
      engine ?: PlayerView3Engine(context.applicationContext).also { engine = it }
    }
}
