/*
 * Lets an activity, a fragment or a dialog intercept the back key through a callback that returns
 * true to consume the press. The activity and fragment versions register an always-enabled
 * dispatcher callback. That callback falls through to the normal back behaviour by removing itself
 * and dispatching again.
 */
package com.obmemex.shared.helper.ext

import android.app.Dialog
import android.view.KeyEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * 在AppCompatActivity中设置返回按钮回调。
 *
 * 通过自定义OnBackPressedCallback来拦截返回键的按下事件。这允许开发者在Activity中自定义返回键的行为。
 * 当回调返回true时，系统将忽略默认的返回键行为。如果回调返回false，系统将执行默认的返回操作。
 *
 * @param callback 返回一个Boolean值，表示是否拦截返回键事件。当返回true时，系统将不执行默认的返回操作。
 */
fun AppCompatActivity.onBackButtonPressed(callback: () -> Boolean) {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // When the callback returns false, the dispatcher callback removes itself before
            // re-dispatching. This lets the next callback or the default finish handle the press
            // instead of recursing into this one. It also means interception ends permanently
            // after the first unconsumed press.
            if (!callback()) {
                remove()
                performBackPress()
            }
        }
    })
}

/**
 * 模拟Activity中的返回按钮点击事件。
 *
 * 此函数通过调用[OnBackPressedDispatcher]的[OnBackPressedDispatcher.onBackPressed]方法，
 * 执行与用户在物理或软件上点击返回按钮相同的行为。它允许开发者在代码中触发返回逻辑，例如
 * 关闭当前Activity或执行自定义的返回处理。
 */
fun AppCompatActivity.performBackPress() {
    onBackPressedDispatcher.onBackPressed()
}

/**
 * 为Fragment设置一个回调函数，以便在回退按钮被按下时执行。
 *
 * @param callback 一个函数，当返回true时，阻止默认的返回行为；返回false时，允许默认的返回行为。
 */
fun Fragment.onBackButtonPressed(callback: () -> Boolean) {
    // Tying the callback to `viewLifecycleOwner` removes it when the fragment's view is destroyed.
    // Calling this before the view exists throws IllegalStateException.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!callback()) {
                remove()
                performBackPress()
            }
        }
    })
}

/**
 * 触发Fragment关联Activity的OnBackPressedDispatcher的返回操作。
 * 这个函数是在Fragment中模拟按下返回按钮的动作。
 */
fun Fragment.performBackPress() {
    requireActivity().onBackPressedDispatcher.onBackPressed()
}

/**
 * 为Dialog设置返回键监听器。
 *
 * 该扩展函数允许开发者为Dialog设置一个自定义的返回键处理逻辑。当Dialog上的返回键被按下时，
 * 将执行提供的回调函数。如果回调函数返回true，则表示事件已被处理，不会触发默认的返回行为。
 * 如果回调函数返回false或者没有执行任何处理，则系统会执行默认的返回行为。
 *
 * @param callback 返回键被按下时调用的函数。它需要返回一个布尔值，以指示事件是否已被处理。
 */
fun Dialog.onBackButtonPressed(callback: () -> Boolean) {
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            callback()
        } else {
            false
        }
    }
}
