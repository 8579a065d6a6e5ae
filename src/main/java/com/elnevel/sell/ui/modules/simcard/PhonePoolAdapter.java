/*
 * Lists phone numbers from a pool as a selectable list that can load more pages. Each row shows
 * the number, a recycle marker for reused numbers and a selection background. The selected state
 * is stored on each PhoneNumItem. resetSelected unselects all rows except the chosen one and
 * rebinds each changed row with payload 901, which repaints only the background.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.model.PhoneNumItem;

import java.util.List;

public class PhonePoolAdapter extends BaseQuickAdapter<PhoneNumItem, BaseViewHolder>
        implements LoadMoreModule {

    public PhonePoolAdapter() {
        super(R.layout.item_phonepool);
    }

    /**
     * Unselects every item except index selectP but does not select it; any out-of-range index
     * clears all selections.
     */
    public void resetSelected(int selectP) {
        List<PhoneNumItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            PhoneNumItem item = items.get(i);
            if (i == selectP) continue;
            if (item.getSelected()) {
                item.setSelected(false);
                notifyItemChanged(i, 901);
            }
        }
    }

    public void clear() {
        List<PhoneNumItem> items = getData();
        int itemSize = items.size();
        if (itemSize > 0) {
            // Clears the adapter's own list in place so the removed range notice matches its
            // contents; nothing is sent when the list is already empty.
            items.subList(0, itemSize).clear();
            notifyItemRangeRemoved(0, itemSize);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneNumItem item) {
        helper.setText(R.id.item_phone, item.getPhoneNo());
        // The marker shows only when InputHelper.equals matches the reuse flag with "1"; INVISIBLE
        // keeps its layout space so row widths stay the same.
        helper.getView(R.id.item_recycle).setVisibility(InputHelper.equals("1", item.getReuseFlag()) ? View.VISIBLE : View.INVISIBLE);
        helper.setBackgroundResource(R.id.item_line, item.getSelected() ? R.drawable.phone_pool_selected : R.drawable.phone_pool_unselected);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneNumItem item, List<?> payloads) {
        for (Object payload: payloads) {
            // Each payload is cast to int, so callers must send only Integer payloads, such as the
            // 901 used by resetSelected.
            int payloadInt = (int)payload;
            if (payloadInt == 901) {
                helper.setBackgroundResource(R.id.item_line, item.getSelected() ? R.drawable.phone_pool_selected : R.drawable.phone_pool_unselected);
            }
        }
    }
}
