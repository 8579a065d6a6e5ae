/*
 * A RecyclerView adapter that always shows two cards: position 0 is a day card and position 1 is a
 * month card. Each card is filled completely when its view holder is created. The holder finds its
 * title, label and row container, writes the titles for its type, and inflates seven rows of fixed
 * values into the container. onBindViewHolder is empty, so rebinding a recycled holder leaves its
 * contents as they were.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevel.sell.R;

/**
 * 近期数据
 */
public class RecentIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for every inflation, including the rows that each holder adds to its container.
     */
    private Context mContext;

    /**
     * These type ids are only compared with each other, so they just need to differ.
     */
    private final static int TYPE_DAY = 0x65;
    private final static int TYPE_MONTH = 0x66;

    public RecentIndexAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount fixed at 2, position 0 gets TYPE_DAY and position 1 gets TYPE_MONTH.
        return position == 0 ? TYPE_DAY : TYPE_MONTH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both branches inflate the same layout; the type only decides what setData writes into it
        // afterwards.
        if (viewType == TYPE_DAY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_data_layout, parent, false);
            // The params are replaced with LinearLayout params: full parent width, height wrapping
            // the content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            view.setLayoutParams(params);

            viewHolder = new DataViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_data_layout, parent, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            view.setLayoutParams(params);

            viewHolder = new DataViewHolder(view, viewType);
        }
        return viewHolder;
    }

    /**
     * Content is set once in the holder constructor. A holder's viewType is fixed, so a recycled
     * holder still shows the right card without a bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * Keeps the card's views and the type that decides its titles.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_label;
        private LinearLayout ll_recent_data;

        private int viewType;

        public DataViewHolder(View itemView, int viewType) {
            super(itemView);
            // viewType must be assigned before setData runs below, because setData branches on it.
            this.viewType = viewType;

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            ll_recent_data = (LinearLayout) itemView.findViewById(R.id.ll_recent_data);


            // Runs inside the constructor, after the views are looked up, so each holder fills
            // itself exactly once.
            setData();
        }

        private void setData() {
            String title;

            if (viewType == TYPE_DAY) {
                title = "日数据";
                tv_title.setText(title);
                tv_label.setText("日期");
                addValue();
            } else {
                title = "月数据";
                tv_title.setText(title);
                tv_label.setText("月份");
                addValue();
            }
        }

        /**
         * Each call appends seven more rows without clearing the container first; it is called
         * once per holder, so each card ends up with seven rows.
         */
        private void addValue() {
            for (int i = 0; i < 7; i++) {
                // Inflated with a null root, so the row takes addView's default layout params
                // instead of those from its XML.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_data_info_layout, null);

                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                TextView tv_sales = (TextView) view.findViewById(R.id.tv_sales);
                TextView tv_develop = (TextView) view.findViewById(R.id.tv_develop);
                TextView tv_range = (TextView) view.findViewById(R.id.tv_range);


                // Every row gets the same fixed values for each column.
                tv_date.setText("20170401");
                tv_add.setText("81");
                tv_sales.setText("11");
                tv_develop.setText("22");
                tv_range.setText("7/7");
                ll_recent_data.addView(view);
            }
        }
    }
}
