/*
 * Displays occupied phone numbers as a selectable list that can load more pages, tinting text and
 * background by each item's selected flag. The selected state lives on the PhoneNumItem objects
 * themselves. Callers set the new selection on an item, then call resetSelected to unselect the
 * rest. Each changed row is rebound with ITEM_PAYLOAD, so only its colours are redrawn instead of
 * the whole row.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.obmemex.model.PhoneNumItem;

import java.util.List;

public class OccupiedPhonePoolAdapter extends BaseQuickAdapter<PhoneNumItem, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Payload marking a selection-only change; the payload overload of convert repaints colours
     * for it and leaves the phone text alone.
     */
    public static final int ITEM_PAYLOAD = 901;

    public OccupiedPhonePoolAdapter() {
        super(R.layout.item_occupied_phone_pool);
    }

    /**
     * Unselects every item except index selectP, without selecting selectP itself. For example,
     * with rows 1 and 3 selected and selectP 3, only row 1 is cleared and notified. Passing an
     * index outside the list, such as -1, clears them all.
     */
    public void resetSelected(int selectP) {
        List<PhoneNumItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            PhoneNumItem item = items.get(i);
            if (i == selectP) continue;
            if (item.getSelected()) {
                item.setSelected(false);
                notifyItemChanged(i, ITEM_PAYLOAD);
            }
        }
    }

    public void clear() {
        List<PhoneNumItem> items = getData();
        int itemSize = items.size();
        if (itemSize > 0) {
            // Removes everything from the list held by the adapter itself, so the range-removed
            // notice matches the data; an empty list sends no notice.
            items.subList(0, itemSize).clear();
            notifyItemRangeRemoved(0, itemSize);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneNumItem item) {
        helper.setText(R.id.item_phone, item.getPhoneNo());
        helper.setTextColor(R.id.item_phone, Color.parseColor(item.getSelected() ? "#0089C8" : "#333333"));
        helper.setBackgroundResource(R.id.item_phone, item.getSelected() ? R.drawable.occupied_phone_select_bg : R.drawable.occupied_phone_unselect_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneNumItem item, List<?> payloads) {
        for (Object payload: payloads) {
            // Every payload is cast to int, so only Integer payloads may be sent to this adapter.
            if ((int) payload == ITEM_PAYLOAD) {
                helper.setTextColor(R.id.item_phone, Color.parseColor(item.getSelected() ? "#0089C8" : "#333333"));
                helper.setBackgroundResource(R.id.item_phone, item.getSelected() ? R.drawable.occupied_phone_select_bg : R.drawable.occupied_phone_unselect_bg);
            }
        }
    }
}
