/*
 * List item for the FastAdapter library that shows a name, an update date and a view count in a
 * recycled row. Callers build it with chained with* setters. The adapter inflates item_filter and
 * wraps the view in ViewHolder. It then calls bindView to fill the row and unbindView to clear it
 * before reuse.
 */
package com.elnevel.sell.data.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;
import com.lorritia.core.helper.DateHelper;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class FilterClasss extends AbstractItem<FilterClasss.ViewHolder> {

    public String header;
    public String name;
    public int count;
    public long time;
    public int id;

    /**
     * Each with* setter returns this, so calls chain, for example new
     * FilterClasss().withName(n).withCount(3).
     */
    public FilterClasss withHeader(String header) {
        this.header = header;
        return this;
    }

    public FilterClasss withName(String name) {
        this.name = name;
        return this;
    }

    public FilterClasss withCount(int count) {
        this.count = count;
        return this;
    }

    public FilterClasss withTime(long time) {
        this.time = time;
        return this;
    }

    public FilterClasss withId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }


    /*-------绑定所有传递过来的属性--------*/
    @Override
    public void bindView(ViewHolder viewHolder, List<?> payloads) {
        super.bindView(viewHolder, payloads);
        viewHolder.mClassName.setText(name);
        // time goes to DateHelper.format with the pattern yyyy-MM-dd, so only the day part follows
        // the label.
        viewHolder.mClassDate.setText(String.valueOf("更新时间：" + DateHelper.format("yyyy-MM-dd", time)));
        // A count of 12 shows as 浏览量：12.
        viewHolder.mClassPv.setText(String.valueOf("浏览量：" + count));
    }


    /*-------清空复用的视图--------*/
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Clearing all three fields stops a recycled row from briefly showing the previous item's
        // text.
        holder.mClassName.setText(null);
        holder.mClassDate.setText(null);
        holder.mClassPv.setText(null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_filter;
    }

    @Override
    public int getType() {
        // The adapter uses this resource id to tell this item type apart from others.
        return R.id.item_filter_id;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mClassName;
        TextView mClassDate;
        TextView mClassPv;
        protected View view;

        ViewHolder(View v) {
            super(v);
            this.view = v;
            mClassName = view.findViewById(R.id.class_name);
            mClassDate = view.findViewById(R.id.class_date);
            mClassPv = view.findViewById(R.id.class_pv);
        }
    }
}
