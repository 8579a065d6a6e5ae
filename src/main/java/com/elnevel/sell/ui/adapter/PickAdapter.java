/*
 * Backs a RecyclerView list of phone numbers with single selection. addItems and clear change the
 * list, and onBindViewHolder writes each number into a row and styles it as focused or unfocused.
 * A row click records its index in layoutPosition, asks for every row to be redrawn and passes the
 * item to the registered listener. layoutPosition is the state that ties clicks to rendering, and
 * -1 means no row is highlighted.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Phones;

import java.util.ArrayList;
import java.util.List;

public class PickAdapter extends RecyclerView.Adapter<PickAdapter.ViewHolder> {

    private List<Phones> mItems;
    /**
     * Index of the highlighted row, or -1 for none; set by the row click handler and read by
     * onBindViewHolder.
     */
    private int layoutPosition = -1;

    public PickAdapter() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<Phones> items) {
        // Adding items resets the highlight, so no row shows the focused style until the next
        // click.
        layoutPosition = -1;
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Phones item = mItems.get(position);
        holder.mItemPhone.setText(item.getPhoneNo());
        // The handler captures the position this row was bound with, and that index is what a
        // click selects.
        holder.itemView.setOnClickListener(getOnClickListener(position));
        // Only the row that matches layoutPosition gets the focus background and light text, and
        // all other rows get the unfocus style. This also restyles a recycled holder that was
        // focused before.
        if (position == layoutPosition) {
            holder.mItemPhone.setBackgroundResource(R.drawable.pick_focus_bg);
            holder.mItemPhone.setTextColor(ContextCompat.getColor(
                    holder.mItemPhone.getContext(), R.color.text_primary_light));
        } else {
            holder.mItemPhone.setBackgroundResource(R.drawable.pick_unfocus_bg);
            holder.mItemPhone.setTextColor(ContextCompat.getColor(
                    holder.mItemPhone.getContext(), R.color.text_black));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_phone)
        AppCompatTextView mItemPhone;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private View.OnClickListener getOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                // With no listener set, a click does nothing, not even move the highlight.
                if (itemClickListener != null && view != null) {
                    layoutPosition = position;
                    // A full refresh rebinds the previously highlighted row with the unfocus style
                    // as well as focusing the new one.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(view, mItems.get(position), layoutPosition);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Phones item, int position);
    }
}
