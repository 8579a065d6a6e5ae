/*
 * Shows ChoosePkg entries as rows with a name and a business code, tracks one selected row by
 * position, and reports row taps and details-icon taps to two optional listeners.
 * currentSelectedPosition is -1 when no row is selected. A tap sets it, redraws every row so only
 * that row gets the tinted background, and then calls the listener. setNewData replaces the list
 * and clears the selection; clear and addItems change the current list and keep the selection.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;
import com.lorritia.core.data.dao.ChoosePkg;

import java.util.ArrayList;
import java.util.List;

//携带套餐列表
public class TransferNetPkgsAdapter extends RecyclerView.Adapter<TransferNetPkgsAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private OnDetailsClickListener detailsClickListener;
    private List<ChoosePkg> mItems;
    /**
     * Holds an index, not an item, and onBindViewHolder compares it with each bound position; -1
     * matches no row.
     */
    private int currentSelectedPosition = -1;

    public void clear() {
        // The selection is kept: if row 2 is selected in a 5-item list, then after clear() and
        // addItems() of 3 items, row 2 is still tinted.
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<ChoosePkg> items) {
        this.mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setNewData(List<ChoosePkg> items) {
        // Stores the caller's list itself, so later clear() and addItems() calls change that same
        // list; a null list gives 0 rows in getItemCount.
        this.mItems = items;
        currentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public TransferNetPkgsAdapter() {
        // mItems has no initializer, so this always creates an empty list, which lets clear and
        // addItems work before any setNewData call.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public TransferNetPkgsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfernet_pkg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransferNetPkgsAdapter.ViewHolder holder, int position) {
        ChoosePkg pkg = mItems.get(position);
        holder.mTvPkgName.setText(pkg.getPackage_name());
        holder.mTvPkgCode.setText(pkg.getBusiness_code());
        // Each listener captures its position at bind time; because every change calls
        // notifyDataSetChanged, all rows are rebound and the captured positions track the current
        // list.
        holder.itemView.setOnClickListener(getOnClickListener(position));
        holder.mImgDetails.setOnClickListener(getDetailsOnClickListener(position));

        if (currentSelectedPosition == position) {
            holder.mPkgItem.setBackgroundColor(Color.parseColor("#F5F8FF"));
        } else {
            holder.mPkgItem.setBackgroundColor(Color.WHITE);
        }
    }

    public void setDetailsClickListener(OnDetailsClickListener itemClickListener) {
        this.detailsClickListener = itemClickListener;
    }

    private View.OnClickListener getDetailsOnClickListener(int position) {
        return view -> {
            // With no listener set, a tap does nothing: the selection does not change and no
            // redraw happens.
            if (detailsClickListener == null || view == null) {
                return;
            }
            // The selection is set and all rows are redrawn before the listener runs, so the
            // listener sees the new currentSelectedPosition, which is also passed as its third
            // argument.
            currentSelectedPosition = position;
            notifyDataSetChanged();
            detailsClickListener.onDetailsClick(view, mItems.get(position), currentSelectedPosition);
        };
    }

    //条目子项样式点击监听
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Works like the details listener but for a tap anywhere on the row; both kinds of tap move
     * the one shared selection.
     */
    private View.OnClickListener getOnClickListener(int position) {
        return view -> {
            if (itemClickListener == null || view == null) {
                return;
            }
            currentSelectedPosition = position;
            notifyDataSetChanged();
            itemClickListener.onItemClick(view, mItems.get(position), currentSelectedPosition);
        };
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing when setNewData was given null.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Looks up the four child views of item_transfernet_pkg_list once per inflated row;
     * onBindViewHolder then sets the text, the listeners and the pkg_item background on them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mPkgItem;
        TextView mTvPkgName;
        TextView mTvPkgCode;
        ImageView mImgDetails;

        ViewHolder(View view) {
            super(view);
            mPkgItem = view.findViewById(R.id.pkg_item);
            mTvPkgName = view.findViewById(R.id.tv_pkg_name);
            mTvPkgCode = view.findViewById(R.id.tv_pkg_code);
            mImgDetails = view.findViewById(R.id.img_details);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ChoosePkg pkg, int position);
    }

    public interface OnDetailsClickListener {
        void onDetailsClick(View view, ChoosePkg pkg, int position);
    }
}
