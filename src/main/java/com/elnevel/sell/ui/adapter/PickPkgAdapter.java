/*
 * Backs a RecyclerView of service packages with single selection. Each row shows the package name,
 * feature description and monthly rate. A click on the whole row or on its details text records
 * the index in layoutPosition, asks for all rows to be redrawn and calls the matching listener.
 * onBindViewHolder reads layoutPosition to choose between two styles. The highlighted style has a
 * colored card, white text, a visible tag, a white dotted line and the focus arrow icon, and the
 * plain style has none of these. clear resets the selection to -1, but addItems keeps it.
 */
package com.elnevel.sell.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.PickPkg;

import java.util.ArrayList;
import java.util.List;

public class PickPkgAdapter extends RecyclerView.Adapter<PickPkgAdapter.ViewHolder> {

    private List<PickPkg> mItems;
    /**
     * Index of the highlighted package row, or -1 for none; set by both click handlers and reset
     * only by clear.
     */
    private int layoutPosition = -1;

    public PickPkgAdapter() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void clear() {
        mItems.clear();
        // Resetting here means rows added after clearing start with none of them focused.
        layoutPosition = -1;
        notifyDataSetChanged();
    }

    public void addItems(List<PickPkg> items) {
        // The selection index is left unchanged. If it was 2 before, the third row of the combined
        // list is drawn highlighted.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pick_pkg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PickPkg item = mItems.get(position);
        holder.mItemTitle.setText(item.getPackage_name());
        holder.mItemDes.setText(item.getFeature_describe());
        // The rate is shown with a fixed per-month unit suffix appended.
        holder.mItemPrice.setText(item.getRates() + "元/每月");
        holder.itemView.setOnClickListener(getOnClickListener(position));
        // The details text has its own handler, so tapping it calls detailsClickListener instead
        // of the row listener, although both handlers select the row.
        holder.mItemDetails.setOnClickListener(getDetailsOnClickListener(position));
        // Both branches set every styled property, so a recycled holder never keeps the look of
        // the row it showed before.
        if (position == layoutPosition) {
            holder.mLineView.setBackgroundResource(R.drawable.dotted_line_white);
            holder.mItemTag.setVisibility(View.VISIBLE);
            holder.mCardView.setBackgroundColor(Color.parseColor("#DAB241"));
            holder.mItemTitle.setTextColor(Color.WHITE);
            holder.mItemDes.setTextColor(Color.WHITE);
            holder.mItemPrice.setTextColor(Color.WHITE);
            holder.mItemDetails.setTextColor(Color.WHITE);
            Drawable drawable = ContextCompat.getDrawable(
                    holder.mItemDetails.getContext(), R.mipmap.meal_forward_focus);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // first set to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mItemDetails.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.mLineView.setBackgroundResource(R.drawable.dotted_line);
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so the row content
            // does not shift when the selection moves.
            holder.mItemTag.setVisibility(View.INVISIBLE);
            holder.mCardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mItemTitle.setTextColor(Color.parseColor("#333333"));
            holder.mItemDes.setTextColor(Color.parseColor("#333333"));
            holder.mItemPrice.setTextColor(ContextCompat.getColor(
                    holder.mItemPrice.getContext(), R.color.accent));
            holder.mItemDetails.setTextColor(Color.parseColor("#333333"));
            Drawable drawable = ContextCompat.getDrawable(
                    holder.mItemDetails.getContext(), R.mipmap.meal_forward_unfocus);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mItemDetails.setCompoundDrawables(drawable, null, null, null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        RelativeLayout mCardView;
        @BindView(R.id.item_title)
        AppCompatTextView mItemTitle;
        @BindView(R.id.item_des)
        AppCompatTextView mItemDes;
        @BindView(R.id.item_details)
        AppCompatTextView mItemDetails;
        @BindView(R.id.item_price)
        AppCompatTextView mItemPrice;
        @BindView(R.id.item_tag)
        AppCompatImageView mItemTag;
        @BindView(R.id.line_view)
        View mLineView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private PickPkgAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(PickPkgAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private View.OnClickListener getOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                if (itemClickListener != null && view != null) {
                    layoutPosition = position;
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(view, mItems.get(position), layoutPosition);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PickPkg item, int position);
    }

    private OnDetailsClickListener detailsClickListener;

    public void setDetailsClickListener(OnDetailsClickListener listener) {
        this.detailsClickListener = listener;
    }

    private View.OnClickListener getDetailsOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the row handler, this does nothing when its own listener is unset.
                if (detailsClickListener != null && view != null) {
                    layoutPosition = position;
                    // The full redraw is requested before the listener is called, and it clears
                    // the old highlight and applies the new one.
                    notifyDataSetChanged();
                    detailsClickListener.onDetailsClick(view, mItems.get(position), layoutPosition);
                }
            }
        };
    }

    public interface OnDetailsClickListener {
        void onDetailsClick(View view, PickPkg item, int position);
    }
}
