/*
 * Helper extensions that start screens, open system settings and browser tabs, and adjust a view
 * or an activity's window behaviour. The launch helpers build an explicit Intent for the target
 * class and copy any key/value pairs into it as extras through `bundleOf`. The web launchers pass
 * the link under the "web_url" key instead. The insets helpers install a listener that recomputes
 * margins or padding every time window insets are dispatched, and the transition helpers choose
 * between the API 34 transition call and the older per-transition call.
 */
package com.obmemex.shared.helper.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.lorritia.shared.R
import com.hjq.toast.Toaster
import timber.log.Timber

/**
 * 设置屏幕为竖屏
 */
fun AppCompatActivity.screenPortrait() {
    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * 设置屏幕为横屏
 */
fun AppCompatActivity.screenLandscape() {
    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}


/**
 *通过Action跳转到系统设置页面
 * @param action String
 */
fun Activity.launchSettings(
    action: String, error: String = "设备不支持当前功能"
) {
    val intent = Intent(action)
    // Checks that some activity can handle the action before starting it. This avoids the
    // ActivityNotFoundException that `startActivity` would throw, and the user sees the `error`
    // text in a toast instead.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        Toaster.show(error)
    }
}

/**
 *通过Action跳转到系统设置页面
 * @param action String
 */
fun Context.launchSettings(
    action: String, error: String = "设备不支持当前功能"
) {
    val intent = Intent(action)
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        Toaster.show(error)
    }
}

/**
 * 使用Chrome Custom Tabs打开链接
 * @param url String 链接
 */
fun Context.launchCustomTabs(url: String) {
    val color = "#0089C8"
    try {
        // Any exception from parsing the colour, building the intent or launching the URL is only
        // logged, so a failure leaves the user on the current screen with no message.
        val params = CustomTabColorSchemeParams.Builder().setToolbarColor(Color.parseColor(color))
            .build()
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(params).build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    } catch (e: Exception) {
        Timber.e(e)
    }
}


/**
 *启动Activity
 * @param params
 */
inline fun <reified T : AppCompatActivity> Context.launchActivity(vararg params: Pair<String, Any?>) {
    // `reified` together with `inline` is what makes `T::class.java` available at runtime. It lets
    // callers write `launchActivity<Foo>("id" to 1)` without passing a Class.
    val intent = Intent(this, T::class.java)
    // `bundleOf` puts each pair by the runtime type of its value. A value of an unsupported type
    // throws IllegalArgumentException, while a null value is stored as null under its key.
    val bundle: Bundle = bundleOf(*params)
    intent.putExtras(bundle)
    startActivity(intent)
}

/**
 *启动Activity
 * @param params
 */
inline fun <reified T : AppCompatActivity> Fragment.launchActivity(vararg params: Pair<String, Any?>) {
    // `requireActivity` throws IllegalStateException if the fragment is not attached to an
    // activity.
    val intent = Intent(requireActivity(), T::class.java)
    val bundle: Bundle = bundleOf(*params)
    intent.putExtras(bundle)
    startActivity(intent)
}

/**
 *
 * @param url String
 */
inline fun <reified T : AppCompatActivity> Fragment.launchWeb(url: String) {
    val intent = Intent(requireActivity(), T::class.java)
    // The link is carried under the "web_url" key, so the target activity must read the extra with
    // that same key.
    intent.putExtra("web_url", url)
    startActivity(intent)
}

/**
 * @param url String
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchWeb(url: String) {
    val intent = Intent(this, T::class.java)
    intent.putExtra("web_url", url)
    startActivity(intent)
}

/**
 * @param url String
 */
inline fun <reified T : AppCompatActivity> Context.launchWeb(url: String) {
    val intent = Intent(this, T::class.java)
    intent.putExtra("web_url", url)
    startActivity(intent)
}


/**
 * 扩展AppCompatActivity类，添加launchActivity方法
 * @param T 泛型，必须是AppCompatActivity的子类
 */
@SuppressLint("WrongConstant")
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchActivity(
    closeThis: Boolean? = false, flags: Int, vararg params: Pair<String, Any?>
) {
    val intent = Intent(this, T::class.java)
    val bundle: Bundle = bundleOf(*params)
    intent.putExtras(bundle)
    // `setFlags` makes the intent's flags exactly `flags`, so callers pass the full combination
    // they need. The `WrongConstant` suppression above stops lint from checking that this plain
    // Int is made of Intent flag constants.
    startActivity(intent.setFlags(flags))
    // `closeThis` is nullable, and null is treated like false. When it is true, the current
    // activity finishes after the new one starts, running any shared-element exit transition
    // first.
    if (closeThis == true) {
        supportFinishAfterTransition()
    }
}

/**
 * @param it 目标Activity的Class
 */
fun <T> Context.createIntent(it: Class<T>, vararg params: Pair<String, Any?>): Intent {
    // Only builds the intent and does not start it, so the caller can hand it to `startActivity`,
    // a result launcher or a PendingIntent.
    return Intent(this, it).apply {
        putExtras(bundleOf(*params))
    }
}


/**
 *启动Activity
 * @param params
 */
fun <T : AppCompatActivity> AppCompatActivity.launchActivity(
    it: Class<T>, closeThis: Boolean? = false, vararg params: Pair<String, Any?>
) {
    // Same as the reified launcher but takes the Class as a value, for callers that only know the
    // target at runtime.
    val intent = Intent(this, it)
    val bundle: Bundle = bundleOf(*params)
    intent.putExtras(bundle)
    startActivity(intent)
    if (closeThis == true) {
        supportFinishAfterTransition()
    }
}

/**
 *启动Activity
 * @param params
 */
fun <T : AppCompatActivity> Context.launchActivity(it: Class<T>, vararg params: Pair<String, Any?>) {
    val intent = Intent(this, it)
    val bundle: Bundle = bundleOf(*params)
    intent.putExtras(bundle)
    startActivity(intent)
}

/**
 * 为View设置边缘处理监听器。
 *
 * @param top 是否给顶部添加外边距，默认不添加。
 * @param bottom 是否给底部添加外边距，默认不添加。
 * @param end 是否给结束位置（右侧或左侧，取决于语言）添加外边距，默认不添加。
 * @param start 是否给开始位置（左侧或右侧，取决于语言）添加外边距，默认不添加。
 */
fun View.insetsMargin(
    bottom: Boolean = false,
    top: Boolean = false,
    end: Boolean = false,
    start: Boolean = false
) {
    // Setting this listener replaces any insets listener already on the view. The insets are the
    // union of the system bars and the display cutout.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val barInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
        )
        // This cast throws ClassCastException if the view's layout params are not
        // MarginLayoutParams, for example when the view has no layout params yet.
        val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
        if (bottom) {
            // The extra 10 is in raw pixels, not dp. For example, a 48 px navigation bar gives a
            // bottom margin of 58. Sides that are not selected keep their current margins.
            mlp.bottomMargin = barInsets.bottom + 10
        }
        if (top) {
            mlp.topMargin = barInsets.top + 10
        }
        if (end) {
            mlp.marginEnd = barInsets.right + 10
        }
        if (start) {
            mlp.marginStart = barInsets.left + 10
        }
        // Reassigning the params is what makes the view request a new layout with the changed
        // margins.
        v.layoutParams = mlp
        // Returning CONSUMED stops these insets from being passed on to the view's children.
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * 为View设置边缘处理监听器。
 *
 * @param top 是否给顶部添加内边距，默认不添加。
 * @param bottom 是否给底部添加内边距，默认不添加。
 * @param end 是否给结束位置（右侧或左侧，取决于语言）添加内边距，默认不添加。
 * @param start 是否给开始位置（左侧或右侧，取决于语言）添加内边距，默认不添加。
 */
fun View.insetsPadding(
    bottom: Boolean = false,
    top: Boolean = false,
    end: Boolean = false,
    start: Boolean = false
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val barInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
        )
        // All four paddings are overwritten, so unselected sides become 0 and any padding set in
        // XML is lost. For example, `top = true` with a 24 px status bar gives padding (0, 24, 0,
        // 0).
        v.setPadding(
            if (start) barInsets.left else 0,
            if (top) barInsets.top else 0,
            if (end) barInsets.right else 0,
            if (bottom) barInsets.bottom else 0
        )
        WindowInsetsCompat.CONSUMED
    }
}


/**
 * 禁用Activity的转场动画。
 *
 * 该方法通过调用overridePendingTransition函数并传入参数0, 0，来禁用进入和退出动画。
 */
fun AppCompatActivity.disableTransition() {
    // This only affects the transition if it is called right after `startActivity` or `finish`.
    overridePendingTransition(0, 0)
}

/**
 * 该函数用于AppCompatActivity，实现平滑滑动打开效果。
 * 它检查设备的SDK版本，并根据不同的版本提供相应的过渡动画。
 * 在Android 14（API 34）及以上版本，使用Activity转场API来设置过渡动画；
 * 在较早版本中，使用旧的过渡动画资源。
 */
fun AppCompatActivity.slideOpen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // On API 34 and above, the override is registered on the activity for its open transition
        // rather than for a single pending transition. Older versions fall back to the call below,
        // which must follow `startActivity` directly.
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in, R.anim.nothing, 0)
    } else {
        overridePendingTransition(R.anim.slide_in, R.anim.nothing)
    }
}

/**
 * 为AppCompatActivity添加关闭时的滑动动画。
 *
 * 在Android 14（API 34）及以上版本，通过重写活动转场来实现关闭时的滑动动画效果；
 * 在较早版本中，使用overridePendingTransition实现关闭动画。
 */
fun AppCompatActivity.slideClose() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // On older versions, `overridePendingTransition` has to be called right after `finish` for
        // the slide-out to apply.
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.nothing, R.anim.slide_out, 0)
    } else {
        overridePendingTransition(R.anim.nothing, R.anim.slide_out)
    }
}
