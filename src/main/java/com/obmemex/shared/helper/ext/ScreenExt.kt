package com.obmemex.shared.helper.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.TextView

/*
 * Function forms of the size properties in ContextExt.kt / SizeExp.kt, as receiver calls
 * (context.getAppHeight()) and as plain calls (getAppHeight(context)).
 */

fun Context.getAppHeight(): Int = appHeight

fun Context.getAppWidth(): Int = appWidth

fun Context.getNavBarHeight(): Int = navBarHeight

fun Context.getStatusBarHeight(): Int = statusBarHeight

@JvmName("appHeightOf")
fun getAppHeight(context: Context): Int = context.appHeight

@JvmName("appWidthOf")
fun getAppWidth(context: Context): Int = context.appWidth

@JvmName("navBarHeightOf")
fun getNavBarHeight(context: Context): Int = context.navBarHeight

@JvmName("statusBarHeightOf")
fun getStatusBarHeight(context: Context): Int = context.statusBarHeight

/** dp to px. */
fun getPx(dp: Int): Int = dp.px

fun TextView.setDrawableStart(drawable: Drawable?) {
  drawableStart = drawable
}

fun TextView.setDrawableTop(drawable: Drawable?) {
  drawableTop = drawable
}

fun TextView.setDrawableEnd(drawable: Drawable?) {
  drawableEnd = drawable
}

/** The boolean extra, or defValue when absent. */
fun Intent.boolean_(key: String, defValue: Boolean = false): Boolean = getBooleanExtra(key, defValue)
