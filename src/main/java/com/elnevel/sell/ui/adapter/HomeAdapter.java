package com.elnevel.sell.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.Business;
import com.elnevel.sell.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Business menu of the home page: icon and name per entry; a tap reports the entry.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private final List<Business> mItems = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public HomeAdapter() {
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<Business> list) {
        if (list != null) {
            mItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Business item = mItems.get(position);
        if (item == null) {
            return;
        }
        holder.mMenuName.setText(item.getName());
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            GlideApp.with(holder.mMenuIcon.getContext()).asBitmap().load(item.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mMenuIcon);
        } else {
            GlideApp.with(holder.mMenuIcon.getContext()).clear(holder.mMenuIcon);
            holder.mMenuIcon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView mMenuName;
        final AppCompatImageView mMenuIcon;

        ViewHolder(View itemView) {
            super(itemView);
            mMenuName = itemView.findViewById(R.id.menu_name);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Business item, int position);
    }
}
