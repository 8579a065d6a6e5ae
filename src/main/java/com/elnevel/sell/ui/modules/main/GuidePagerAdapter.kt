/*
 * Supplies pager pages of guide images from a list of drawable resource ids. Each page inflates
 * the guide image layout. Glide then loads the id at that position into it with a cross-fade, and
 * shows an error icon if the load fails.
 */
package com.elnevel.sell.ui.modules.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.elnevel.sell.R
import com.elnevel.sell.databinding.ItemGuideImageBinding

class GuidePagerAdapter(private val imageItems: List<Int>) :
    RecyclerView.Adapter<GuidePagerAdapter.ViewPagerViewHolder>() {

    override fun getItemCount(): Int = imageItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        return ViewPagerViewHolder(
            ItemGuideImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        holder.setData(imageItems[position])
    }

    inner class ViewPagerViewHolder(val binding: ItemGuideImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The parameter holds a drawable resource id, not a URL, and Glide resolves it as a
         * resource.
         */
        fun setData(imageUrl: Int) {
            Glide.with(binding.root.context).load(imageUrl).error(R.drawable.ic_baseline_error_outline_24)
                .transition(DrawableTransitionOptions.withCrossFade()).into(binding.ivImage)
        }
    }
}
