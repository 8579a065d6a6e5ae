/*
 * Lists countries with a check mark on selected rows and narrows them by name through an Android
 * Filter. The first non-empty list given to setNewInstance is kept as the full source. The filter
 * matches against that source and hands its result back to setNewInstance, which shows the result
 * without replacing the source. Selection changes are redrawn through a payload that only toggles
 * the check mark.
 */
package com.lorritia.core.provider.hardware.realname.ui.adapters;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.CountryItem;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.InputHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 国家地区
 */
public class ChooseCountryAdapter extends BaseQuickAdapter<CountryItem, BaseViewHolder> implements LoadMoreModule, Filterable {

    /**
     * Full list the filter searches. It holds the list passed in by reference, not a copy, and is
     * set only while it is still empty.
     */
    private List<CountryItem> mSourceList = new ArrayList<>();
    private List<CountryItem> mFilterList = new ArrayList<>();

    public ChooseCountryAdapter() {
        super(R.layout.item_select_country);
    }

    /**
     * 重置选中
     *
     * @param selectedPosition 要选中的位置
     */
    public void resetSelected(int selectedPosition) {
        // Only unselects the other rows; the row at selectedPosition is left as it is, so the
        // caller sets its flag. Passing -1 clears every selection.
        List<CountryItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            CountryItem item = data.get(i);
            if (i != selectedPosition && item.isSelected()) {
                item.setSelected(false); // 反选
                notifyItemChanged(i, DzgConstant.ITEM_PAYLOAD);
            }
        }
    }

    @Override
    public void setNewInstance(List<CountryItem> list) {
        super.setNewInstance(list);
        // Filtered results also come back through here, so the source must not be overwritten once
        // it is filled.
        if (mSourceList.isEmpty()) mSourceList = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CountryItem item) {
        helper.setText(R.id.item_name, InputHelper.toNA(item.getCountryName()));
        helper.setVisible(R.id.item_check, item.isSelected());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CountryItem item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            // Each payload is cast to Integer, so only Integer payloads may be sent to this
            // adapter.
            if ((Integer) payload == DzgConstant.ITEM_PAYLOAD) {  // 选中事件
                holder.setVisible(R.id.item_check, item.isSelected());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return tariffFilter;
    }

    private final Filter tariffFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Runs off the main thread. A query that InputHelper judges empty restores the whole
            // source list.
            if (InputHelper.isEmpty(InputHelper.toEmpty(charSequence))) {
                mFilterList = mSourceList;
            } else {
                List<CountryItem> target = new ArrayList<>();
                for (CountryItem item : mSourceList) {
                    // Null entries are skipped, so they never reach the filtered list.
                    if (item != null) {
                        if (InputHelper.contains(item.getCountryName(), charSequence)) {
                            target.add(item);
                        }
                    }
                }
                mFilterList = target;
            }
            FilterResults results = new FilterResults();
            results.values = mFilterList;
            results.count = mFilterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            mFilterList = (List<CountryItem>) filterResults.values;
            setNewInstance(mFilterList);
        }
    };
}
