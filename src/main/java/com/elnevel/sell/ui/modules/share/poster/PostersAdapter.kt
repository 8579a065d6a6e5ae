/*
 * Displays each SharePosters image through the injected Glide RequestManager, with a marker view
 * shown only for the selected poster.
 */
package com.elnevel.sell.ui.modules.share.poster

import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.obmemex.model.SharePosters

class PostersAdapter(private val glide: RequestManager) :
    BaseQuickAdapter<SharePosters, BaseViewHolder>(R.layout.item_poster) {

    override fun convert(holder: BaseViewHolder, item: SharePosters) {
        holder.setVisible(R.id.select_view, item.selected)
        // Decodes the image at 540x960 and shows the default poster while loading, on failure or
        // when imgUrl is null. It caches both the source and the resized data on disk.
        glide.load(item.imgUrl)
            .override(540, 960)
            .error(R.drawable.ic_def_poster)
            .fallback(R.drawable.ic_def_poster)
            .placeholder(R.drawable.ic_def_poster)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.getView<ImageView>(R.id.item_img))
    }
}
