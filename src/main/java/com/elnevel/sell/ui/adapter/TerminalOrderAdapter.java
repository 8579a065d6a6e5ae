/*
 * Fills one list row per terminal order record from the item_terminal_order_data layout, showing
 * the product picture, name with SKU, price and time; implementing LoadMoreModule adds the
 * adapter's load-more paging support.
 */
package com.elnevel.sell.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.TerminalOrderData;

public class TerminalOrderAdapter extends BaseQuickAdapter<TerminalOrderData ,BaseViewHolder> implements LoadMoreModule {


    public TerminalOrderAdapter() {
        super(R.layout.item_terminal_order_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TerminalOrderData item) {
        AppCompatImageView picture = helper.getView(R.id.goods_image);
        // The same drawable serves as placeholder while loading, error image and fallback for a
        // null URL; the bitmap is center-cropped and every cache variant is kept on disk.
        Glide.with(picture.getContext())
                .asBitmap()
                .centerCrop()
                .load(item.getPicture_URL())
                .error(R.drawable.glide_drawable)
                .placeholder(R.drawable.glide_drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.glide_drawable)
                .into(picture);
        // Plain string concatenation, so a null name or SKU prints as the text "null", e.g. "Cola
        // null".
        helper.setText(R.id.goods_name,item.getProductName() +" " + item.getSku());
        // The localized price unit string is prefixed to the raw price value, with no formatting
        // of the number.
        helper.setText(R.id.goods_price, picture.getContext().getString(R.string.SalesActivity_price_unit)+item.getPrice());
        helper.setText(R.id.sale_time, item.getOperatedTime());
    }
}
