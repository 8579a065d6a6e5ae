/*
 * Installs an OnThrottleClickListener on a view, so the action runs at most once per interval; the
 * second overload only reorders parameters to allow a trailing lambda.
 */
@file:JvmName("OnThrottleClickListenerKt")

package com.obmemex.shared.helper.ext

import android.view.View

fun View.setThrottleClickListener(action: (View?) -> Unit, millis: Long = 960L) {

    setOnClickListener(object : OnThrottleClickListener(millis) {
        override fun onSingleClick(v: View) {
            action(v)
        }

    })
}

/**
 * Trailing-lambda form: view.setThrottleClickListener { ... } or with an interval,
 * view.setThrottleClickListener(500L) { ... }.
 */
fun View.setThrottleClickListener(millis: Long = 960L, action: (View?) -> Unit) {
    setThrottleClickListener(action, millis)
}
