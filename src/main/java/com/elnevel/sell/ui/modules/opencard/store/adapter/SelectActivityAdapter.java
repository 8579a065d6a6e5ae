/*
 * Lists opencard activities by means name and means id, with a check icon on each row.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.model.OpenCardActivityItem;

import org.jetbrains.annotations.NotNull;

public class SelectActivityAdapter extends BaseQuickAdapter<OpenCardActivityItem, BaseViewHolder> {

    public SelectActivityAdapter() {
        super(R.layout.item_opencard_activity);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, OpenCardActivityItem item) {
        helper.setText(R.id.item_title, item.getMeansName());
        helper.setText(R.id.item_desc, item.getMeansId());
        // A forceDeal of "1" always shows the disabled checked icon, whatever isSelected says. Any
        // other value shows the on or off icon from the selected flag.
        if (InputHelper.equals("1", item.getForceDeal())) {
            helper.setImageResource(R.id.item_select, R.drawable.ic_check_on_disable);
        } else {
            helper.setImageResource(R.id.item_select, item.isSelected() ? R.drawable.ic_check_on : R.drawable.ic_check_off);
        }
    }
}
