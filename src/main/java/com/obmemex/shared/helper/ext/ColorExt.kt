/*
 * Resolves a theme attribute to a color and parses hex color strings, returning the fallback or 0
 * instead of throwing.
 */
package com.obmemex.shared.helper.ext

import android.content.Context
import android.graphics.Color

fun Context.colorAttr(attr: Int, fallback: Int = 0): Int {
    val style = theme.obtainStyledAttributes(intArrayOf(attr))
    val color = runCatching { style.getColor(0, fallback) }.getOrDefault(fallback)
    // Recycles the typed array before the color is returned.
    return color.apply { style.recycle() }
}

fun String.toColor(): Int {
    return runCatching {
        if (this.length > 2 && this.startsWith("#")) Color.parseColor(this)
        else 0
    }.getOrDefault(0)
}
