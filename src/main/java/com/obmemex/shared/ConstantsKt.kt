/*
 * Sets the JVM class name for these top-level declarations. launchPeriodicAsync runs an action
 * once or repeatedly inside a coroutine scope.
 */
@file:JvmName("ConstantsKt")

package com.obmemex.shared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: () -> Unit
): Deferred<Unit> = async {
    // With a positive interval, the action runs first and then waits, for example 1000 ms plus the
    // action's own time. This repeats until the scope or the returned Deferred is cancelled. A
    // zero or negative interval runs the action once and completes.
    if (repeatMillis > 0) {
        while (isActive) {
            action()
            delay(repeatMillis)
        }
    } else {
        action()
    }
}

/** 字体大小 - 首选项 key  */
const val FONT_SCALE: String = "font_scale"
