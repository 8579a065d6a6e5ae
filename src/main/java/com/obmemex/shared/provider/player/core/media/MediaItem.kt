package com.obmemex.shared.provider.player.core.media

import android.net.Uri

/**
 * A clip given by its address only.
 */
data class MediaItem(override val uri: Uri) : Media
