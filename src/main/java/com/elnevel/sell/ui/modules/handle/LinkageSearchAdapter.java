/*
 * Shows each ModuleItem from a search as one row in item_linkage_search, binding only its name to
 * the title view. Click handling is set by the adapter's owner.
 */
package com.elnevel.sell.ui.modules.handle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.obmemex.model.ModuleItem;

public class LinkageSearchAdapter extends BaseQuickAdapter<ModuleItem, BaseViewHolder> {

    public LinkageSearchAdapter() {
        super(R.layout.item_linkage_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, ModuleItem item) {
        holder.setText(R.id.item_title, item.getName());
    }
}
