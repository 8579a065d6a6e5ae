/*
 * Enumerates the image suffixes PNG, JPG, JPEG and WEBP as constants.
 */
package com.obmemex.enums

enum class FileSuffix {
    PNG, JPG, JPEG, WEBP
}
