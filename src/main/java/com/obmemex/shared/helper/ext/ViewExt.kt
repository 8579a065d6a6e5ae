/*
 * Extensions for View visibility, LinearLayout orientation, TextView compound drawables, margins,
 * padding and link handling. Visibility and orientation helpers write only when the value differs.
 * The four drawable properties read one relative array and always rewrite all four sides together.
 */
package com.obmemex.shared.helper.ext

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.obmemex.shared.provider.ClickableMovementMethod

/**
 * Follows baseContext through the ContextWrapper chain and returns the first Activity found, or
 * null when the chain ends without one.
 */
fun View.findActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * 是否显示
 */
val View.isShow
    get() = View.VISIBLE == visibility

/**
 * 是否隐藏
 * @param space 是否占位
 */
fun View.isHide(space: Boolean = false) =
    if (space) View.INVISIBLE == visibility else View.GONE == visibility

/**
 * 显示
 */
fun View.show() {
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}

/**
 * 隐藏
 */
fun View.hide() {
    if (this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
}

/**
 * 隐藏占位
 */
fun View.hideSpace() {
    if (this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
}

/**
 * 显示或隐藏
 * @param space 是否占位
 */
fun View.showOrHide(show: Boolean, space: Boolean = false) {
    if (show) {
        show()
    } else {
        if (space) hideSpace() else hide()
    }
}

/**
 * 显示、隐藏切换
 * @param space 是否占位
 */
fun View.showHide(space: Boolean = false) {
    // Only VISIBLE counts as shown, so INVISIBLE and GONE views both become VISIBLE.
    if (isShow) {
        if (space) hideSpace() else hide()
    } else {
        show()
    }
}

/**
 * 水平、垂直布局切换
 */
fun LinearLayout.orientation(vertical: Boolean) {
    if (vertical) {
        if (this.orientation == LinearLayout.HORIZONTAL) this.orientation =
            LinearLayout.VERTICAL
    } else {
        if (this.orientation == LinearLayout.VERTICAL) this.orientation =
            LinearLayout.HORIZONTAL
    }
}

fun Fragment.drawable(@DrawableRes id: Int): Drawable? = activity()?.drawable(id)

/**
 * 获取资源文件
 */
fun View.drawable(@DrawableRes id: Int): Drawable? = context.drawable(id)

/**
 * 左侧资源
 */
var TextView.drawableStart: Drawable?
    get() = drawables[0]
    set(value) {
        // Reads the other three current sides and rewrites all four; the other three setters
        // follow this pattern.
        setDrawables(value, drawableTop, drawableEnd, drawableBottom)
    }

/**
 * 上侧资源
 */
var TextView.drawableTop: Drawable?
    get() = drawables[1]
    set(value) {
        setDrawables(drawableStart, value, drawableEnd, drawableBottom)
    }

/**
 * 右侧资源
 */
var TextView.drawableEnd: Drawable?
    get() = drawables[2]
    set(value) {
        setDrawables(drawableStart, drawableTop, value, drawableBottom)
    }

/**
 * 底部资源
 */
var TextView.drawableBottom: Drawable?
    get() = drawables[3]
    set(value) {
        setDrawables(drawableStart, drawableTop, drawableEnd, value)
    }

/**
 * Index 0 is start, 1 is top, 2 is end and 3 is bottom.
 */
private val TextView.drawables: Array<Drawable?>
    get() = compoundDrawablesRelative

/**
 * 设置资源
 * @param start 左侧
 * @param end 右侧
 */
fun TextView.setDrawables(
    start: Drawable?,
    top: Drawable?,
    end: Drawable?,
    bottom: Drawable?
) {
    // Each drawable is sized to its intrinsic bounds; null clears that side.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        start,
        top,
        end,
        bottom
    )
}

/**
 * 设置外边距
 */
fun View.margin(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        // layoutParams must already be MarginLayoutParams or the cast throws; sides not passed are
        // reset to 0, so margin(top = 8) clears the other three.
        topMargin = top
        marginStart = start
        marginEnd = end
        bottomMargin = bottom
    }
}

/**
 * 设置内边距
 */
fun View.padding(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    // start and end are passed as left and right; unspecified sides become 0.
    setPadding(start, top, end, bottom)
}

/**
 * 使用自定义超链接事件
 */
fun TextView.movementMethod(): TextView {
    // Assigning a movement method can re-enable click and long-click, so both are cleared after
    // it. A transparent highlight hides the pressed-link tint, and returning this allows chaining.
    movementMethod = ClickableMovementMethod.getInstance()
    isClickable = false
    isLongClickable = false
    highlightColor = Color.TRANSPARENT
    return this
}
