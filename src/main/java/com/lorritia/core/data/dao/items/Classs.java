/*
 * Holds one class record (ids, name, sort order, type and last modification time) and renders it
 * as a FastAdapter list row. The adapter wraps an inflated item_classs view through getViewHolder,
 * fills it in bindView and clears it in unbindView when the row is recycled. Besides the name, the
 * public selected flag is the only state bindView reads, so a change to it shows on screen only
 * after the item is bound again.
 */
package com.lorritia.core.data.dao.items;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorritia.core.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class Classs extends AbstractItem<Classs.ViewHolder> {
    private int created_user_id, id, sort, class_type;
    private String class_name;
    private long last_modify_time;
    /**
     * Read only in bindView: true paints the class_group_bg drawable and disables the row layout,
     * false gives a transparent, enabled row.
     */
    public boolean selected = false;

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public long getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(long last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public int getCreated_user_id() {
        return created_user_id;
    }

    public void setCreated_user_id(int created_user_id) {
        this.created_user_id = created_user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * returns the viewHolder for this item
     */
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * The unique ID for this type of item
     */
    @Override
    public int getType() {
        // Same id as the row layout the ViewHolder looks up; the adapter uses it to tell this item
        // type apart from other item types.
        return R.id.item_classs_id;
    }

    /**
     * The layout to be used for this type of item
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_classs;
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List<?> payloads) {
        super.bindView(viewHolder, payloads);
        //bind our data
        viewHolder.title.setText(getClass_name());
        // Both branches set the background and the enabled state, so a recycled holder never keeps
        // the look of an item bound before it.
        if (selected) {
            viewHolder.layout.setBackgroundResource(R.drawable.class_group_bg);
            viewHolder.layout.setEnabled(false);
        } else {
            viewHolder.layout.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.layout.setEnabled(true);
        }
    }

    @Override
    public void unbindView(@NonNull ViewHolder holder) {
        super.unbindView(holder);
        // Clears text and background so a recycled holder shows nothing of this item before its
        // next bindView.
        holder.title.setText(null);
        holder.layout.setBackground(null);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView title;
        protected LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // Both lookups return null if the inflated row lacks these ids, and bindView would
            // then throw on first use.
            title = itemView.findViewById(R.id.class_name);
            layout = itemView.findViewById(R.id.item_classs_id);

        }
    }
}
