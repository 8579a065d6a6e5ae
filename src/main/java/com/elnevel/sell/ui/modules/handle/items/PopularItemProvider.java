/*
 * Binds view type HomeItem.ITEM_POPULAR to the item_popular layout by loading popularImage as a
 * bitmap into item_image. The URL is used as given, with no base URL prefix. The image is
 * requested at 340 by 170 pixels with corners rounded to a 10 px radius. One drawable covers
 * loading, failure and a null URL, and DiskCacheStrategy.ALL keeps both the source data and the
 * decoded result on disk.
 */
package com.elnevel.sell.ui.modules.handle.items;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;

public class PopularItemProvider extends BaseItemProvider<HomeItem> {
    @Override
    public int getItemViewType() {
        return HomeItem.ITEM_POPULAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popular;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeItem data) {
        ImageView view = helper.getView(R.id.item_image);
        Glide.with(view.getContext())
                .asBitmap()
                .centerCrop()
                .load(data.popularImage)
                .override(340, 170)
                .error(R.drawable.glide_drawable)
                .placeholder(R.drawable.glide_drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.glide_drawable)
                .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(10)))
                .into(view);
    }
}
