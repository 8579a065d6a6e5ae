/*
 * Wraps MediaPickerOptions as the input type of MediaPickerContract.
 */
package com.obmemex.shared.provider.image.picker

data class MediaPickerContractOptions(
    val options: MediaPickerOptions,
)
