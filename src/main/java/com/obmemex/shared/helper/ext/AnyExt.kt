/*
 * Resolves a Context or an Activity from an object that may be an Activity, a Fragment or a plain
 * Context, and returns null for anything else, including null.
 */
package com.obmemex.shared.helper.ext

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * 获取Context对象
 *
 * 本扩展函数用于将任意对象的实例转换为Context对象。它会根据对象的具体类型返回相应的Context。
 *
 * @receiver Any? 源对象可以是Activity、Fragment或Context的实例，也可以为空。
 * @return Context? 返回与源对象相关的Context对象，如果源对象为空或者不是上述任何类型时，返回空。
 */
fun Any?.getContext(): Context? {
    // Activity is tested before Context because every Activity is also a Context. `requireContext`
    // throws IllegalStateException if the fragment is detached.
    return when (this) {
        is Activity -> this
        is Fragment -> this.requireContext()
        is Context -> this
        else -> null
    }
}

/**
 * 这是一個 Any 類型的擴展函數，用於從當前對象中獲取 Activity 實例。
 */

fun Any?.activity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }

        is Fragment -> {
            this.requireActivity()
        }

        is Context -> {
            this.activity()
        }

        else -> null
    }
}

fun Any?.appCompatActivity(): AppCompatActivity? {
    return when (this) {
        is AppCompatActivity -> {
            this
        }

        is Fragment -> {
            // This cast throws ClassCastException if the fragment's host activity is not an
            // AppCompatActivity.
            this.requireActivity() as AppCompatActivity
        }

        is Context -> {
            this.activity()
        }

        else -> null
    }
}
