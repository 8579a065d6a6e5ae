package com.obmemex.shared.ui.webview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.obmemex.shared.helper.ext.px

/**
 * Thin page-load bar for web views: setWebProgress(0..100) moves it (animated), and it fades out
 * once the page is loaded.
 */
open class Web2Progress @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#0089C8") }
  private var shown = 0f
  private var animator: ValueAnimator? = null

  fun setWebProgress(progress: Int) {
    val target = progress.coerceIn(0, 100).toFloat()
    animator?.cancel()
    if (target < shown) shown = 0f
    visibility = VISIBLE
    alpha = 1f
    animator = ValueAnimator.ofFloat(shown, target).apply {
      duration = 200
      addUpdateListener {
        shown = it.animatedValue as Float
        invalidate()
      }
      start()
    }
    if (target >= 100f) {
      animate().alpha(0f).setStartDelay(200).setDuration(300).withEndAction {
        visibility = GONE
        shown = 0f
      }.start()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
      MeasureSpec.getSize(heightMeasureSpec)
    } else 2.px
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.drawRect(0f, 0f, width * shown / 100f, height.toFloat(), paint)
  }

  override fun onDetachedFromWindow() {
    animator?.cancel()
    super.onDetachedFromWindow()
  }
}
