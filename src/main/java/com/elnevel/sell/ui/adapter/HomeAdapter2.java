/*
 * Renders a list of Business entries as rows with a name and a remote icon, and forwards row taps
 * to an optional OnItemClickListener. The list starts empty, grows through addItems and is emptied
 * by clear. Both call notifyDataSetChanged, so every row rebinds and its click listener is rebuilt
 * for the current position.
 */
package com.elnevel.sell.ui.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Business;
import com.elnevel.sell.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter2 extends RecyclerView.Adapter<HomeAdapter2.ViewHolder> {

    private List<Business> mItems;

    private OnItemClickListener itemClickListener;

    public HomeAdapter2() {
        if (this.mItems == null) {
            this.mItems = new ArrayList<>();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the last element; inserting at index size works the same as a plain addAll.
     */
    public void addItems(List<Business> list) {
        mItems.addAll(mItems.size(), list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Business item = mItems.get(i);
        if(null!=item) {
            viewHolder.mMenuName.setText(item.getName());
            // The icon request is guarded on the image URL being non-empty; otherwise the icon is
            // cleared. Every image is cached on disk, both the original and the transformed result.
            if(!TextUtils.isEmpty(item.getImgUrl())) {
                RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(viewHolder.mMenuIcon.getContext()).asBitmap().load(item.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL);
                bitmapRequestBuilder.into(viewHolder.mMenuIcon);
            } else {
                // Clearing also cancels any load still pending for this recycled view, so an icon
                // requested for an earlier row does not land here after the bind.
                GlideApp.with(viewHolder.mMenuIcon.getContext()).clear(viewHolder.mMenuIcon);
            }
            // The listener captures this bind's position i; the item itself is read from mItems
            // when the tap happens.
            viewHolder.itemView.setOnClickListener(getOnClickListener(i));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Taps are ignored while no listener is set. With one set, the listener gets the view, the
     * entry at index, and index itself.
     */
    private View.OnClickListener getOnClickListener(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                if (itemClickListener != null && v != null) {
                    itemClickListener.onItemClick(v, mItems.get(index), index);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter; ButterKnife.bind fills both
     * fields from the inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_name)
        AppCompatTextView mMenuName;
        @BindView(R.id.menu_icon)
        AppCompatImageView mMenuIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row view, its Business entry and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Business item, int position);
    }
}
