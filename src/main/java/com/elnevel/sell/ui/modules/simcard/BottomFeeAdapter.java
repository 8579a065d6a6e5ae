/*
 * Binds each FeeItem to an item_fee row, showing its fee text as the title and a checked or
 * unchecked radio icon taken from its selected flag.
 */
package com.elnevel.sell.ui.modules.simcard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.obmemex.model.FeeItem;

public class BottomFeeAdapter extends BaseQuickAdapter<FeeItem, BaseViewHolder> {
    BottomFeeAdapter() {
        super(R.layout.item_fee);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeeItem item) {
        holder.setText(R.id.item_title, item.getFee());
        holder.setImageResource(R.id.item_select, item.getSelected() ? R.drawable.radio_btn_checked : R.drawable.radio_btn_unchecked);
    }
}
