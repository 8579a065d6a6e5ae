/*
 * Shows each ModuleItem in the popular list as a single image with no text, and LoadMoreModule
 * adds load-more paging to the list.
 */
package com.elnevel.sell.ui.modules.handle

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.obmemex.model.ModuleItem
import com.obmemex.shared.helper.RestConstants

class PopularAdapter(
    private val glide: RequestManager
) : BaseQuickAdapter<ModuleItem, BaseViewHolder>(R.layout.item_popular), LoadMoreModule {

    private val mBaseUrl = RestConstants.replaceModePath()

    override fun convert(holder: BaseViewHolder, item: ModuleItem) {
        // The banner drawable covers loading, errors and null models; FitCenter runs before
        // RoundedCorners, so the 10 px radius rounds the corners of the already fitted bitmap.
        glide.load(mBaseUrl + item.iconUrl)
            .placeholder(R.drawable.ic_glide_banner)
            .error(R.drawable.ic_glide_banner)
            .fallback(R.drawable.ic_glide_banner)
            .transform(FitCenter(), RoundedCorners(10))
            .into(holder.getView(R.id.item_image))
    }

}
