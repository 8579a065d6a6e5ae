/*
 * Lists fusion items with name, id and a selection check mark, and filters them by text.
 * setSourceList keeps the full list and shows it through a diffed update. The filter searches that
 * full list and replaces the shown data with the matches. resetSelected and the 901 payload then
 * update check marks only on the rows currently shown.
 */
package com.elnevel.sell.ui.modules.opencard.store.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.model.FusionItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SelectFusionAdapter extends BaseQuickAdapter<FusionItem, BaseViewHolder> implements Filterable {
    /**
     * Holds the latest filter result; it is the source list itself when the filter text is empty.
     */
    private List<FusionItem> mFilterList = new ArrayList<>();
    /**
     * Full unfiltered list. It must be set through setSourceList before filtering with text,
     * because the loop iterates it directly.
     */
    private List<FusionItem> mSourceList;

    public SelectFusionAdapter() {
        super(R.layout.item_fusion);
    }

    public void setSourceList(List<FusionItem> list) {
        this.mSourceList = list;
        setDiffNewData(list);
    }

    public void resetSelected(int position) {
        List<FusionItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            FusionItem item = items.get(i);
            if (i != position && item.getSelected()) {
                item.setSelected(false);
                notifyItemChanged(i, 901);
            }
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FusionItem item) {
        helper.setText(R.id.item_name, InputHelper.toNA(item.getName()));
        helper.setText(R.id.item_desc, InputHelper.toNA(item.getId()));
        helper.setVisible(R.id.item_check, item.getSelected());
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FusionItem item, @NotNull List<?> payloads) {
        for (Object payload : payloads) {
            if ((Integer) payload == 901) {
                helper.setVisible(R.id.item_check, item.getSelected());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return tariffFilter;
    }

    private final Filter tariffFilter = new Filter() {
        // Runs on the Filter's worker thread. Empty or null text yields the whole source list.
        // Otherwise, null entries are skipped and an item is kept when InputHelper.contains
        // matches its name or InputHelper.containsIgnoreCase matches its id.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (InputHelper.isEmpty(InputHelper.toEmpty(constraint))) {
                mFilterList = mSourceList;
            } else {
                List<FusionItem> filterList = new ArrayList<>();
                for (FusionItem item : mSourceList) {
                    if (item == null)
                        continue;
                    if (InputHelper.contains(item.getName(), constraint) ||
                            InputHelper.containsIgnoreCase(item.getId(), constraint)) {
                        filterList.add(item);
                    }
                }
                mFilterList = filterList;
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = mFilterList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; setNewInstance swaps in the result list without diffing
            // against the rows shown before.
            mFilterList = (List<FusionItem>) results.values;
            setNewInstance(mFilterList);
        }
    };
}
