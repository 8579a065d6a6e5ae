package com.obmemex.shared.provider.player.core.media

import android.net.Uri

/**
 * What a playback plays: the address of one clip.
 */
interface Media {
  val uri: Uri
}
