package com.obmemex.shared.provider.image.picker

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorritia.shared.R
import com.obmemex.shared.helper.ext.loadImage
import com.obmemex.shared.helper.ext.px

/**
 * Row of the items picked so far: a thumbnail each, with a remove button (id remove) in the corner.
 */
class SelectedAdapter(private val glide: RequestManager) : BaseQuickAdapter<MediaItem, BaseViewHolder>(0) {

  override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val size = 64.px
    val item = FrameLayout(parent.context).apply {
      layoutParams = ViewGroup.LayoutParams(size, size)
    }
    val thumbnail = ImageView(parent.context).apply {
      id = android.R.id.icon
      scaleType = ImageView.ScaleType.CENTER_CROP
    }
    item.addView(thumbnail, FrameLayout.LayoutParams(size, size))
    val remove = ImageView(parent.context).apply {
      id = R.id.remove
      setImageResource(android.R.drawable.ic_delete)
    }
    item.addView(remove, FrameLayout.LayoutParams(20.px, 20.px, Gravity.TOP or Gravity.END))
    return createBaseViewHolder(item)
  }

  override fun convert(holder: BaseViewHolder, item: MediaItem) {
    holder.getView<ImageView>(android.R.id.icon).loadImage(glide, item.uri)
  }
}
