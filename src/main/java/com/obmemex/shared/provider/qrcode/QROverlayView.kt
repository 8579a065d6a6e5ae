package com.obmemex.shared.provider.qrcode

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obmemex.shared.helper.ext.px

/**
 * Controls drawn over the QR scanner: a close button at the top start, a torch switch at the
 * bottom centre (its label follows the torch state) and a hint line.
 */
class QROverlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val closeButton = ImageView(context).apply {
    setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
    contentDescription = "关闭"
    visibility = GONE
  }

  private val torchButton = TextView(context).apply {
    setTextColor(Color.WHITE)
    textSize = 14f
    text = "轻触照亮"
    setPadding(16.px, 8.px, 16.px, 8.px)
    visibility = GONE
  }

  private val hint = TextView(context).apply {
    setTextColor(Color.WHITE)
    textSize = 13f
    text = "将二维码/条码放入框内，即可自动扫描"
  }

  init {
    addView(closeButton, LayoutParams(48.px, 48.px, Gravity.TOP or Gravity.START).apply {
      setMargins(8.px, 8.px, 8.px, 8.px)
    })
    addView(hint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
      topMargin = 160.px
    })
    addView(torchButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
      Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = 96.px })
  }

  fun setCloseVisibilityAndOnClick(visible: Boolean, onClick: () -> Unit) {
    closeButton.visibility = if (visible) VISIBLE else GONE
    closeButton.setOnClickListener { onClick() }
  }

  fun setTorchVisibilityAndOnClick(visible: Boolean, onClick: () -> Unit) {
    torchButton.visibility = if (visible) VISIBLE else GONE
    torchButton.setOnClickListener { onClick() }
  }

  /** Shows whether the torch is on. */
  fun setTorchState(on: Boolean) {
    torchButton.text = if (on) "轻触关闭" else "轻触照亮"
  }
}
