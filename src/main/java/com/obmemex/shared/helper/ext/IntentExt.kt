/*
 * Typed readers for Intent extras and Bundle values that fall back to a default, plus Parcelable
 * getters. The Parcelable getters call the class-taking APIs on SDK 33 (TIRAMISU) and later, and
 * the older untyped calls on earlier versions. The Intent readers return the default when the
 * intent carries no extras.
 */
package com.obmemex.shared.helper.ext

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

fun Intent.boolean(key: String, defValue: Boolean = false): Boolean {
    // A null extras bundle falls through the elvis to defValue.
    return this.extras?.getBoolean(key, defValue) ?: defValue
}

fun Intent.int(key: String, defValue: Int = 0): Int {
    return this.extras?.getInt(key, defValue) ?: defValue
}

fun Intent.string(key: String, defValue: String = ""): String {
    return this.extras?.getString(key, defValue) ?: defValue
}

fun Bundle.int(key: String, defValue: Int = 0): Int {
    return getInt(key, defValue)
}

fun Bundle.string(key: String, defValue: String = ""): String {
    // Bundle.getString with a default returns the default when the key is absent or mapped to
    // null.
    return getString(key, defValue)
}


inline fun <reified T : Parcelable> Intent.parcelableList(key: String): List<T>? {

    // The literal 33 is the same threshold as TIRAMISU in the functions below.
    val list: List<T>? = if (Build.VERSION.SDK_INT >= 33) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        getParcelableArrayListExtra<T>(key)
    }

    return list
}

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
    val scannerResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        // The safe cast returns null when the stored object is another Parcelable type, rather
        // than throwing.
        getParcelableExtra<Parcelable>(key) as? T
    }
    return scannerResult
}


inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    val scannerResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        getParcelable<Parcelable>(key) as? T
    }
    return scannerResult
}


inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? {
    val scannerResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else {
        // On older versions the element type comes from an unchecked generic call, so elements are
        // not checked against T here.
        getParcelableArrayList<T>(key)
    }
    return scannerResult
}


inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? {


    // Same lookup as parcelableList, but typed as ArrayList.
    val scannerResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        getParcelableArrayListExtra<T>(key)
    }
    return scannerResult
}
