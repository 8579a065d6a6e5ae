/*
 * Lists channel groups from a Gson JsonArray whose elements are objects carrying group_name and
 * group_id. Binding writes the group id as a tag on the name view, and a small JSON object with
 * GROUP_NAME and GROUP_ID as a tag on the item layout. A click reads both tags back and passes
 * them to the OnItemClickListener given at construction. refreshData replaces the array, addData
 * appends to it, and clearData empties the list.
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

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JsonArray mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public ChannelAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(JsonArray list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the array last given to refreshData, so refreshData must first have run
     * with a non-null array.
     */
    public void addData(JsonArray list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList = null;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.channel_items_layout, parent, false);
        // Forces full width and content height on the inflated row, replacing the layout params
        // that inflate gave it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Both keys are read unconditionally, so every element must be an object that holds
            // them.
            JsonObject object = mList.get(position).getAsJsonObject();
            String group_name = object.get("group_name").getAsString();
            ((ViewHolder) holder).mTvName.setText(group_name);
            String group_id = object.get("group_id").getAsString();
            ((ViewHolder) holder).mTvName.setTag(group_id);
            JsonObject json = new JsonObject();
            json.addProperty("GROUP_NAME", group_name);
            json.addProperty("GROUP_ID", group_id);
            ((ViewHolder) holder).mItem.setTag(json);

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String groupId, String data);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTvName;
        private final LinearLayout mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mItem = itemView.findViewById(R.id.ll_item);
            // There is one listener per holder. It reads the tags set at the latest bind, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String groupId = mTvName.getTag().toString();
            // The item tag's toString yields JSON text, such as {"GROUP_NAME":"A","GROUP_ID":"7"}.
            String data = mItem.getTag().toString();
            mListener.onItemClick(groupId, data);

        }
    }
}
