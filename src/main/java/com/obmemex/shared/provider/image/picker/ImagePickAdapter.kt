package com.obmemex.shared.provider.image.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.lorritia.shared.databinding.ItemMediaBinding
import com.obmemex.shared.helper.BaseBindingAdapter
import com.obmemex.shared.helper.VBViewHolder
import com.obmemex.shared.helper.ext.loadImage
import com.obmemex.shared.helper.ext.showOrHide

/**
 * Grid of images to pick from; the first item (header) is the camera entry.
 */
class ImagePickAdapter(
  private val glide: RequestManager,
  private val exclusive: Boolean,
  private val allowMultiple: Boolean
) : BaseBindingAdapter<MediaItem, ItemMediaBinding>() {

  override fun convert(holder: VBViewHolder<ItemMediaBinding>, item: MediaItem) {
    holder.binding.fullscreenBtn.showOrHide(!item.header && !allowMultiple)
    holder.binding.duration.showOrHide(false)
    notifySelected(holder.binding, item)
    if (item.header) {
      holder.binding.image.setImageResource(android.R.drawable.ic_menu_camera)
    } else {
      holder.binding.image.loadImage(glide, item.uri)
    }
  }

  override fun convert(
    holder: VBViewHolder<ItemMediaBinding>,
    item: MediaItem,
    payloads: List<Any>
  ) {
    // Payload 101 redraws only the selection state.
    if (payloads.any { it == MediaPicker.ITEM_PAYLOAD }) notifySelected(holder.binding, item)
  }

  override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup) =
    ItemMediaBinding.inflate(inflater, parent, false)

  private fun notifySelected(binding: ItemMediaBinding, item: MediaItem) {
    binding.indexValue.text = item.selectedIndex.toString()
    binding.indexValue.showOrHide(item.selected && allowMultiple)
    binding.circleLayout.showOrHide(!item.header && allowMultiple)
    binding.circle.isActivated = item.selected && allowMultiple
    binding.disableView.showOrHide(
      (if (exclusive) item.disableImage else item.disable) && !item.selected && !item.header && allowMultiple
    )
  }
}
