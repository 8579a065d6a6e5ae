/*
 * String helpers that check numbers, pull a host from a URL, test web-link and phone formats, and
 * swap blank text for fallbacks.
 */
package com.obmemex.shared.helper.ext

import android.webkit.URLUtil
import java.net.URI

/**
 * 是不是数字
 */
fun String.isNumeric(): Boolean {
    val check = this.removePrefix("-").removePrefix("+")
    // Only one leading sign is stripped, so "-12" passes while "1.5" and "--1" fail.
    if (check.none { it !in '0'..'9' }) return true
    return false
}

fun String.getDomainName(): String {
    return runCatching { URI(this).host }.getOrNull()?.removePrefix("www.") ?: ""
}

/**
 * 快捷转Int，默认-1
 */
fun String.toInt(defValue:Int = -1):Int {
    return try {
        this.toIntOrNull() ?: defValue
    } catch (e: Exception) {
        defValue
    }
}

fun String.isEmpty():Boolean {
    return try {
        this.isBlank() || this == "null"
    } catch (e: Exception) {
        false
    }
}

fun String.isWebUrl(): Boolean {
    return !this.isEmpty() && URLUtil.isNetworkUrl(this)
}

fun String.isPhoneNumber(): Boolean {
    // Only the leading "1" and the length are checked, not that every character is a digit.
    return !this.isEmpty() && this.startsWith("1") && this.length >= 11
}

fun String.toNA(): String {
    return if (isEmpty()) "N/A" else this
}

fun String.toEmpty(): String {
    return if (isEmpty()) "" else this
}
