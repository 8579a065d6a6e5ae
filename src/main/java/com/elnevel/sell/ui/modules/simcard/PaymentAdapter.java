/*
 * Shows payment modes as a single-choice radio list, each with a name and a Glide-loaded image.
 * Selection is kept only as a row index, currentSelectedPosition, not on the items. A click stores
 * the row index, reports the item to the registered listener and rebinds every row so exactly one
 * radio shows checked. clear and resetSelected return the index to the first row.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.lorritia.core.glide.RoundedBitmapTarget;
import com.obmemex.model.PayModeItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    private final Context mContext;

    /**
     * Holds the list given to addItems by reference; a null list is treated as empty by
     * getItemCount.
     */
    private List<PayModeItem> mItems;

    private OnItemClickListener itemClickListener;

    /**
     * Starts at 0, so the first row shows checked before any click, and clear and resetSelected
     * set it back to 0.
     */
    private int currentSelectedPosition = 0;

    public PaymentAdapter(Context context) {
        this.mContext = context;
        if (this.mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void clear() {
        currentSelectedPosition = 0;
        // Empties the held list in place, so a list passed earlier to addItems is emptied for its
        // caller too.
        if (mItems != null) mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list rather than appending to it, and keeps the current selection index.
     */
    public void addItems(List<PayModeItem> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    public void resetSelected() {
        currentSelectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.ViewHolder holder, final int position) {
        // The click handler captures this bind's position; the full rebind after each click
        // refreshes it.
        holder.itemView.setOnClickListener(getOnClickListener(position));
        PayModeItem mItem = mItems.get(position);
        holder.mItemName.setText(mItem.getName());
        if (position == currentSelectedPosition) {
            holder.mItemCheck.setImageResource(R.drawable.radio_btn_checked);
        } else {
            holder.mItemCheck.setImageResource(R.drawable.radio_btn_unchecked);
        }

        // The same drawable serves as placeholder while loading, on load error and as fallback
        // when the URL is null; the bitmap goes to a RoundedBitmapTarget wrapping the row's image
        // view.
        Glide.with(mContext)
                .asBitmap()
                .load(mItem.getImgUrl())
                .error(R.drawable.glide_drawable)
                .placeholder(R.drawable.glide_drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.glide_drawable)
                .into(new RoundedBitmapTarget(holder.mItemImg));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private View.OnClickListener getOnClickListener(final int position) {
        return view -> {
            // Without a listener a click does nothing, not even moving the selection.
            if (itemClickListener == null || view == null) return;
            currentSelectedPosition = position;
            itemClickListener.onItemClick(view, mItems.get(position), currentSelectedPosition);
            // A full rebind is needed because the previously checked row must also be redrawn. For
            // example, with row 0 selected, clicking row 2 sets the index to 2, sends item 2 and
            // position 2 to the listener, and then every row is rebound, unchecking row 0.
            notifyDataSetChanged();
        };

    }

    public interface OnItemClickListener {
        void onItemClick(View view, PayModeItem payItem, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mItemImg;
        ImageView mItemCheck;
        TextView mItemName;

        ViewHolder(View itemView) {
            super(itemView);
            mItemImg = itemView.findViewById(R.id.item_image);
            mItemCheck = itemView.findViewById(R.id.item_radio);
            mItemName = itemView.findViewById(R.id.item_title);
        }
    }
}
