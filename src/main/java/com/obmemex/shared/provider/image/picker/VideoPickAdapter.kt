/*
 * Binds media items into picker grid cells with a thumbnail, a duration badge shown only for
 * positive durations, and selection controls. A full bind draws everything, while a payload bind
 * redraws only selection state through the same helper, so both paths show selection the same way.
 * In multi-select mode header-free cells get a circle and index badge; in single-select mode they
 * get a fullscreen button instead.
 */
package com.obmemex.shared.provider.image.picker

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.RequestManager
import com.lorritia.shared.databinding.ItemMediaBinding
import com.obmemex.shared.helper.BaseBindingAdapter
import com.obmemex.shared.helper.VBViewHolder
import com.obmemex.shared.helper.ext.loadImage
import com.obmemex.shared.helper.ext.showOrHide

import java.util.Locale
import java.util.concurrent.TimeUnit

class VideoPickAdapter(
    private val glide: RequestManager,
    private val exclusive: Boolean,
    private val allowMultiple: Boolean
) : BaseBindingAdapter<MediaItem, ItemMediaBinding>() {

    override fun convert(holder: VBViewHolder<ItemMediaBinding>, item: MediaItem) {
        holder.binding.fullscreenBtn.showOrHide(!item.header && !allowMultiple)
        notifySelected(holder.binding, item)
        holder.binding.duration.showOrHide(item.duration > 0)
        holder.binding.duration.text = if (item.duration > 0) {
            // Minutes are not wrapped at 60, so 3,725,000 ms shows as "62:05".
            String.format(
                Locale.getDefault(),
                "%01d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(item.duration.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(item.duration.toLong()) % 60
            )
        } else ""
        holder.binding.image.loadImage(glide, item.uri)
    }

    override fun convert(
        holder: VBViewHolder<ItemMediaBinding>,
        item: MediaItem,
        payloads: List<Any>
    ) {
        payloads.forEach {
            // Each payload is cast to Int; Int values other than the picker's item payload leave
            // the cell unchanged.
            when (it as Int) {
                // Payload 101 refreshes only the selection state
                MediaPicker.ITEM_PAYLOAD -> {
                    notifySelected(holder.binding, item)
                }
            }
        }
    }

    /**
     * Passing false for attachToParent leaves adding the view to the parent to the list itself.
     */
    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup) =
        ItemMediaBinding.inflate(inflater, parent, false)

    /**
     * The dim overlay needs all four conditions: with exclusive true, an unselected, non-header
     * item whose disableVideo is true in multi-select mode is dimmed; selecting it clears the
     * overlay.
     */
    private fun notifySelected(binding: ItemMediaBinding, item: MediaItem) {
        binding.indexValue.text = item.selectedIndex.toString()
        binding.indexValue.showOrHide(item.selected && allowMultiple)
        binding.circleLayout.showOrHide(!item.header && allowMultiple)
        binding.circle.isActivated = item.selected && allowMultiple
        binding.disableView.showOrHide(
            when (exclusive) {
                false -> item.disable
                true -> item.disableVideo
            } && !item.selected && !item.header && allowMultiple
        )
    }
}
