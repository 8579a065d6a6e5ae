/*
 * Extension helpers for Android UI code: observing LiveData on the right lifecycle owner,
 * rerunning suspend blocks while a lifecycle stays at least in a given state, and NavController
 * navigation that defaults to single-top options.
 */
package com.obmemex.shared.helper.ext

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Fragments (other than dialogs) observe with their view lifecycle; null values are skipped
fun <T> LifecycleOwner.observe(
    liveData: LiveData<T>,
    body: (T) -> Unit = {}
) {
    val self: LifecycleOwner =
        if (this is Fragment && this !is DialogFragment) this.viewLifecycleOwner
        else this
    liveData.observe(self) { if (it != null) body(it) }
}

fun Fragment.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // The block is cancelled whenever the view lifecycle drops below minActiveState and
        // restarted when it reaches it again. It all ends when the view is destroyed; calling this
        // before the view exists throws, since viewLifecycleOwner is unavailable then.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
            this.block()
        }
    }
}

fun AppCompatActivity.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
) {
    lifecycleScope.launch {
        // The labelled receiver is required because inside launch, this is the CoroutineScope; the
        // activity itself is the lifecycle owner here.
        this@launchAndRepeatWithViewLifecycle.repeatOnLifecycle(minActiveState) {
            this.block()
        }
    }
}

// 其他的 navigation 拓展方法
fun NavController.navigateTo(
    resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null
) {
    // A caller-supplied NavOptions replaces the default entirely, so launchSingleTop is then not
    // added.
    this.navigate(resId, args, navOptions ?: navOptions {
        this.launchSingleTop = true
    })
}

fun NavController.navigateTo(
    deepLink: Uri,
    navOptions: NavOptions? = null
) {
    this.navigate(deepLink, navOptions ?: navOptions {
        this.launchSingleTop = true
    })
}

fun NavController.navigatePopUpTo(
    resId: Int,
    args: Bundle? = null,
    inclusive: Boolean? = true,
    popUpTo: Int? = null,
    navOptions: NavOptions? = null
) {
    this.navigate(resId, args, navOptions ?: navOptions {
        this.launchSingleTop = true
        // With defaults, navigatePopUpTo(x) pops back through the existing x entry, inclusive,
        // before pushing x. A null inclusive leaves the builder's default of false.
        this.popUpTo(popUpTo ?: resId) {
            if (inclusive != null) {
                this.inclusive = inclusive
            }
        }
    })
}
