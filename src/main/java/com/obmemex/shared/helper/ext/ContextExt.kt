/*
 * Context, Activity and Fragment helpers for screen metrics, package info, resource URIs,
 * vibration, file sharing, keyboard control, resources and the clipboard. Most are independent
 * wrappers over platform services, and SDK_INT checks choose the newer API where it exists and a
 * deprecated call otherwise. Both fileProvider variants go through authority(), so the
 * FileProvider declared for the app must use that same authority. The Fragment and Activity
 * keyboard helpers route down to the Context variants that take an explicit View.
 */
package com.obmemex.shared.helper.ext

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.content.pm.PackageManager.PackageInfoFlags
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.S
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.util.XPopupUtils
import java.io.File
import java.io.InputStream

/**
 * Each getter calls the XPopup or ImmersionBar helper on every access, so nothing is cached.
 */
val Context.appWidth: Int get() = XPopupUtils.getAppWidth(this)
val Context.appHeight: Int get() = XPopupUtils.getAppHeight(this)
val Context.screenHeight: Int get() = XPopupUtils.getScreenHeight(this)
val Context.navBarHeight: Int get() = ImmersionBar.getNavigationBarHeight(this)
val Context.statusBarHeight: Int get() = ImmersionBar.getStatusBarHeight(this)

// Unwraps the ContextWrapper chain until an AppCompatActivity is found.
inline fun Context.activity(): AppCompatActivity? {
    var result = this
    // Returns null once the chain reaches a Context that is not a ContextWrapper, such as an
    // Application's base context.
    while (result !is AppCompatActivity) result = (result as? ContextWrapper)?.baseContext ?: return null
    return result
}

/**
 * Any other receiver, including a plain Context or a View, yields null.
 */
inline fun Any.lifecycle(): Lifecycle? {
    return when (this) {
        is AppCompatActivity -> this.lifecycle
        is Fragment -> this.lifecycle
        else -> null
    }
}

inline fun Context.getPackageInfo(): PackageInfo {
    // From API 33 the PackageInfoFlags overload is used; both branches request no extra flags.
    return if (SDK_INT >= TIRAMISU) {
        this.packageManager.getPackageInfo(this.packageName, PackageInfoFlags.of(0))
    } else {
        this.packageManager.getPackageInfo(this.packageName, 0)
    }
}

inline fun Context.openRawResource(resId: Int): InputStream {
    return this.resources.openRawResource(resId)
}

inline fun Context.resourceUri(resId: Int): Uri {
    val resources = this.resources
    // Builds a URI from the package, type and entry names, so a drawable entry named logo gets the
    // path drawable/logo; an unknown id throws.
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(resId))
        .appendPath(resources.getResourceTypeName(resId))
        .appendPath(resources.getResourceEntryName(resId))
        .build()
}

inline fun Context.hasFlash(): Boolean {
    return packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)
}

@Suppress("DEPRECATION")
inline fun Context?.vibrateWave(duration: LongArray, repeat: Int = -1) {
    // Does nothing when the receiver is null or no vibrator service is returned.
    val vibrator = if (SDK_INT >= S) {
        (this?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
    } else {
        this?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    } ?: return

    // Timings alternate off and on, starting with off; repeat -1 plays the pattern once, and any
    // other value is the index to loop from.
    return if (SDK_INT >= O) {
        vibrator.vibrate(VibrationEffect.createWaveform(duration, repeat))
    } else {
        vibrator.vibrate(duration, repeat)
    }
}

@Suppress("DEPRECATION")
inline fun Context?.vibrateShot(duration: Long = 86L) {
    val vibrator = if (SDK_INT >= S) {
        (this?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
    } else {
        this?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    } ?: return

    return if (SDK_INT >= O) {
        // The default 86 ms pulse uses the device's default amplitude on O and later.
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(duration)
    }
}

inline fun Context.authority(): String {
    // Must equal the authority of the FileProvider the app declares, or getUriForFile throws.
    return "$packageName.provider"
}

inline fun Context.fileProvider(file: File): Uri {
    return FileProvider.getUriForFile(this, authority(), file) ?: Uri.EMPTY
}

inline fun Context.fileProvider(toPackage: String, file: File): Uri {
    return this.fileProvider(file).also {
        // Grants the target package read access only to this URI, so that app can open the file;
        // no write permission is given.
        this.grantUriPermission(toPackage, it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}

inline fun Fragment.hideKeyboard() {
    // Does nothing when the Fragment has no view or is not attached to an activity.
    this.view?.let { this.activity?.hideKeyboard(it) }
}

inline fun Activity.hideKeyboard() {
    // With no focused view, a new unattached View is passed instead, and its window token is null.
    this.hideKeyboard(this.currentFocus ?: View(this))
}

inline fun Context.hideKeyboard(view: View) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 leaves out HIDE_IMPLICIT_ONLY, so the request is not limited to an implicitly shown
    // keyboard.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

inline fun Activity.showKeyboard() {
    this.showKeyboard(this.currentFocus ?: View(this), this.window)
}

inline fun Context.showKeyboard(view: View, window: Window) {
    // Focus is requested first so the input method has a target before the insets controller asks
    // the window to show the IME.
    view.requestFocus()
    WindowCompat.getInsetsController(window, view)
        .show(WindowInsetsCompat.Type.ime())
}

fun Context.drawable(@DrawableRes id: Int): Drawable {
    // A null result becomes an empty ColorDrawable, so callers always get a non-null Drawable.
    return ResourcesCompat.getDrawable(this.resources, id, null) ?: ColorDrawable()
}

fun Context.color(@ColorRes id: Int): Int {
    // A null theme resolves the color without any theme attributes.
    return ResourcesCompat.getColor(this.resources, id, null)
}

/**
 * Empty text is stored as a null clip text, and nothing happens when no clipboard service is
 * returned.
 */
fun Context.copyToClipboard(text: CharSequence = "", label: CharSequence = "Dispensers") = ContextCompat
    .getSystemService(this, ClipboardManager::class.java)
    ?.setPrimaryClip(ClipData.newPlainText(label, text.takeIf { it.isNotEmpty() }))
