/*
 * Converts sizes with the system display density and formats byte counts in 1024-based units.
 */
package com.obmemex.shared.helper.ext

import android.content.res.Resources
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * dp divides by density and px multiplies; Int results truncate, so 10.dp at density 3 gives 3.
 */
val Int.dp get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Float.dp get() = (this / Resources.getSystem().displayMetrics.density)

val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.px: Float get() = (this * Resources.getSystem().displayMetrics.density)

fun Long.formatFileSize(): String {
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    if (this <= 0) {
        return "0"
    }
    // Floor of log base 1024: 1536 gives 1 and prints 1.5 kB, while 999 gives 0 and prints 999 B.
    val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}
