/*
 * Shows a list of broadband addresses, each row with its name (via InputHelper.toNA) and a check
 * mark that is visible only when the item is selected. The selected flag lives on the items
 * themselves. resetSelected clears the flag on the other rows and sends them the 901 payload, so
 * the payload convert only toggles their check marks instead of rebinding the whole row.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.model.BroadbandAddressItem;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BroadbandAddressAdapter extends BaseQuickAdapter<BroadbandAddressItem, BaseViewHolder> {
    public BroadbandAddressAdapter() {
        super(R.layout.item_broadband_address);
    }

    /**
     * Clears the selection on every row except position and never selects position itself. For
     * example, with row 2 selected, resetSelected(0) unselects and refreshes only row 2.
     */
    public void resetSelected(int position) {
        List<BroadbandAddressItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            BroadbandAddressItem item = items.get(i);
            if (i != position && item.isSelected()) {
                item.setSelected(false);
                notifyItemChanged(i, 901);
            }
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BroadbandAddressItem item) {
        helper.setText(R.id.item_name, InputHelper.toNA(item.getAddressName()));
        helper.setVisible(R.id.item_check, item.isSelected());
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BroadbandAddressItem item, @NotNull List<?> payloads) {
        for (Object payload : payloads) {
            if ((Integer) payload == 901) {
                helper.setVisible(R.id.item_check, item.isSelected());
            }
        }
    }
}
