/*
 * Shows a list of Data.ListBean records. Each row shows a phone, a business name and a creation
 * time, each prefixed by a string resource label, plus a points value. Callers fill the list with
 * refresh, which either adopts the given list or merges new records into it, and empty it with
 * clear. setNoMore marks the end of the data, and the last row then shows a tip view. Every
 * mutator calls notifyDataSetChanged so all visible rows rebind.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Data;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private List<Data.ListBean> mItems;
    private Context mContext;
    private boolean noMore = false;

    public DataAdapter(Context context) {
        this.mContext = context;
        if (this.mItems == null) {
            this.mItems = new ArrayList<>();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * When the current list is empty, the caller's list object itself becomes the backing list, so
     * a later clear also empties the caller's list. Otherwise only records for which contains
     * finds no equal one are appended; for example, [a,b] refreshed with [b,c] gives [a,b,c].
     */
    public void refresh(List<Data.ListBean> list) {
        if (mItems == null || mItems.isEmpty()) {
            mItems = list;
        } else {
            for (Data.ListBean bean : list) {
                if (!mItems.contains(bean)) {
                    mItems.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setNoMore(boolean b) {
        this.noMore = b;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Data.ListBean item = mItems.get(i);
        viewHolder.mHandlePhone.setText(mContext.getResources().getString(R.string.dataFragment_handle_phone) + item.getPhone_no());
        viewHolder.mBusinessName.setText(mContext.getResources().getString(R.string.dataFragment_business_name) + item.getBusiness_name());
        viewHolder.mCreatedDate.setText(mContext.getResources().getString(R.string.dataFragment_create_date) + item.getCreate_time());
        viewHolder.mDataJifen.setText(item.getJifen() + "");
        // With five items and noMore set, only position 4 shows the tip. Every other position
        // hides it explicitly, because a recycled holder may still have it visible.
        if (noMore && i == mItems.size() - 1) {
            viewHolder.mDataTip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDataTip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 1 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.handle_phone)
        AppCompatTextView mHandlePhone;
        @BindView(R.id.business_name)
        AppCompatTextView mBusinessName;
        @BindView(R.id.created_date)
        AppCompatTextView mCreatedDate;
        @BindView(R.id.data_tip)
        AppCompatTextView mDataTip;
        @BindView(R.id.data_jifen)
        AppCompatTextView mDataJifen;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
