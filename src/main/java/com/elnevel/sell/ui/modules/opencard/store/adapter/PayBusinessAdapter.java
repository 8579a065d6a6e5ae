/*
 * Lists store businesses by name and code, drawing sub-fusion entries smaller and lighter than the
 * rest.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.elnevel.sell.ui.modules.opencard.store.StoreResult;

import org.jetbrains.annotations.NotNull;

public class PayBusinessAdapter extends BaseQuickAdapter<StoreResult.StoreBusiness, BaseViewHolder> {

    public PayBusinessAdapter() {
        super(R.layout.item_pay_business);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, StoreResult.StoreBusiness item) {
        helper.setText(R.id.item_name, item.getName());
        helper.setText(R.id.item_desc, item.getCode());
        // Sub-fusion rows get #666666 at 13sp for both texts, and other rows get #333333 at 15sp.
        // Both branches set every value because a recycled row view keeps whatever the previous
        // item applied.
        helper.setTextColor(R.id.item_name, Color.parseColor(item.isSubFusion() ? "#666666" : "#333333"));
        ((TextView) helper.getView(R.id.item_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isSubFusion() ? 13 : 15);
        ((TextView) helper.getView(R.id.item_desc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isSubFusion() ? 13 : 15);
    }
}
