/*
 * Lists collected groups from a Gson JsonArray of objects with group_name and group_id, with a
 * cancel control beside each row's name. Binding stores the group id as a tag on the name view,
 * and a JSON object of GROUP_NAME and GROUP_ID as a tag on the item layout. A tap on the row sends
 * both to onItemClick, while a tap on the cancel view sends only the id to onCancelClick. The
 * array is set by refreshData and extended by addData.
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

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JsonArray mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public CollectionAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(JsonArray list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Works only after refreshData has set a non-null array, which this method then extends in
     * place.
     */
    public void addData(JsonArray list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collection_list_layout, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Both keys are read unconditionally, so each element must be an object that holds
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

        void onCancelClick(String groupId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;
        private final TextView mTvCancel;
        private final LinearLayout mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCancel = itemView.findViewById(R.id.tv_cancel);
            mItem = itemView.findViewById(R.id.ll_item);
            // The row listener is set once per holder and reads tags refreshed at each bind, so a
            // reused holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupId = mTvName.getTag().toString();
                    String data = mItem.getTag().toString();
                    mListener.onItemClick(groupId, data);
                }
            });

            // The cancel view has its own listener, so a tap on it goes to onCancelClick instead
            // of to the row's listener.
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupId = mTvName.getTag().toString();
                    mListener.onCancelClick(groupId);
                }
            });
        }
    }
}
