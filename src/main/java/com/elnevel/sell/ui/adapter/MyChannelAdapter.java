/*
 * Lists channel groups from a Gson JsonArray by GROUP_NAME and reports taps as the group's id plus
 * the whole record. refreshData adopts the caller's array, addData appends into it, and clearData
 * sets it to null so the count drops to 0. Binding stores the values a tap needs as view tags, so
 * the click handler reads tags instead of the array.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MyChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private JsonArray mList;
    private OnItemClickListener mListener;

    public MyChannelAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(JsonArray list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null array from an earlier refreshData.
     */
    public void addData(JsonArray list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mList = null;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.channel_items_layout, parent, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Each entry needs GROUP_NAME and GROUP_ID with primitive values. GROUP_ID goes onto
            // the name view's tag and the whole object onto the item layout's tag.
            JsonObject jsonObject = mList.get(position).getAsJsonObject();
            ((ViewHolder) holder).mTvName.setText(jsonObject.get("GROUP_NAME").getAsString());
            ((ViewHolder) holder).mTvName.setTag(jsonObject.get("GROUP_ID").getAsString());
            ((ViewHolder) holder).mItem.setTag(jsonObject);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTvName;//id
        private final LinearLayout mItem;//对象

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String id = mTvName.getTag().toString();
            // toString of a JsonObject yields its JSON text. For example, an entry with GROUP_NAME
            // A and GROUP_ID 7 gives id 7 and data {"GROUP_NAME":"A","GROUP_ID":"7"}.
            String data = mItem.getTag().toString();
            mListener.onItemClick(id, data);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String data);
    }
}
