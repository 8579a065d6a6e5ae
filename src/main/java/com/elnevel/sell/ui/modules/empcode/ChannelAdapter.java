/*
 * Binds a list of ChannelItem rows to the item_channel layout, showing each item's display name
 * and numeric code, with the library's load-more support mixed in.
 */
package com.elnevel.sell.ui.modules.empcode;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.obmemex.model.ChannelItem;

public class ChannelAdapter extends BaseQuickAdapter<ChannelItem, BaseViewHolder> implements LoadMoreModule {

    public ChannelAdapter() {
        super(R.layout.item_channel);
    }

    /**
     * Empties the backing list in place, then refreshes every row, since no single changed range
     * is reported.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelItem item) {
        holder.setText(R.id.item_name, item.getDisplayName());
        holder.setText(R.id.item_group_id, item.getNumCode());
    }
}
