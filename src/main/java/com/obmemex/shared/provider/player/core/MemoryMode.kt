package com.obmemex.shared.provider.player.core

/**
 * How many prepared players a manager keeps at once (the active one included); the rest are
 * released, least recently used first.
 */
enum class MemoryMode(internal val preparedPlayers: Int) {
  HIGH(4)
}
