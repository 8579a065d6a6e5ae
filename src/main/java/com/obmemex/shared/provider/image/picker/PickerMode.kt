package com.obmemex.shared.provider.image.picker

/**
 * What a picker offers: images, videos, both, or any file (system chooser).
 */
enum class PickerMode {
  ALL, IMAGE, VIDEO, FILE
}
