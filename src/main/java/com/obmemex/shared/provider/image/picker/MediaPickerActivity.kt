/*
 * Insertion-ordered, module-wide sets record selected uris overall, images and videos.
 */
package com.obmemex.shared.provider.image.picker

import android.net.Uri
import java.util.LinkedHashSet

internal val selectedUris: MutableSet<Uri> = LinkedHashSet()

internal val selectedImages: MutableSet<Uri> = LinkedHashSet()

internal val selectedVideos: MutableSet<Uri> = LinkedHashSet()
