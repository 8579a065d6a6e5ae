/*
 * Binds each menu entry to the item_top_menu layout: its name goes into item_name, and its icon is
 * loaded as a bitmap into item_image. The icon URL is the global image base URL followed by
 * icon_url. The adapter also implements LoadMoreModule so that it can use the library's load-more
 * support.
 */
package com.elnevel.sell.ui.modules.handle;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.HomeDao;
import com.lorritia.core.helper.DzgGlobal;

import org.jetbrains.annotations.NotNull;

public class MenusAdapter2 extends BaseQuickAdapter<HomeDao.IndexDefault, BaseViewHolder> implements LoadMoreModule {
    /**
     * The base URL is read once when the adapter is created, so a later change to the global value
     * does not reach this adapter.
     */
    private final String mBaseUrl = DzgGlobal.get().getImageBaseUrl();

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    MenusAdapter2() {
        super(R.layout.item_top_menu);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, HomeDao.IndexDefault indexDefault) {
        holder.setText(R.id.item_name, indexDefault.name);
        ImageView view = holder.getView(R.id.item_image);
        // The icon is decoded at 128 by 128 pixels, and DiskCacheStrategy.ALL keeps both the
        // source data and the decoded result on disk.
        Glide.with(view.getContext())
                .asBitmap()
                .load(mBaseUrl + indexDefault.icon_url)
                .override(128, 128)
                .error(R.drawable.ic_glide_81)
                .placeholder(R.drawable.ic_glide_81)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.glide_drawable)
                .into(view);
    }
}
