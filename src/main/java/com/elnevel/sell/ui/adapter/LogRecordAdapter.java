/*
 * Lists inspection records held in a Gson JsonArray, showing each entry's GROUP_NAME and its
 * CREATE_DT as the last visit time. The tapped entry is handed to the listener given at
 * construction. The array is null until refreshData, which makes the caller's array the backing
 * list. addData appends into it, and clearData drops it, leaving zero rows.
 */
package com.elnevel.sell.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LogRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private JsonArray mRecordList;
    private onItemClickListener mListener;

    public LogRecordAdapter(Context context,onItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(JsonArray recordList){
        this.mRecordList = recordList;
        notifyDataSetChanged();
    }
    /**
     * Requires an earlier refreshData with a non-null array, since the new entries go into that
     * existing array.
     */
    public void addData(JsonArray recordList){
        this.mRecordList.addAll(recordList);
        notifyDataSetChanged();
    }
    public void clearData(){
        mRecordList=null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_sign_inspection_record_layout, parent, false);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecordViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder && mRecordList != null) {
            // Both keys must be present with primitive values, or the get and getAsString calls
            // throw during binding.
            JsonObject item = mRecordList.get(position).getAsJsonObject();
            String name = item.get("GROUP_NAME").getAsString();
            String create_dt = item.get("CREATE_DT").getAsString();
            ((RecordViewHolder) holder).tvName.setText(name);
            ((RecordViewHolder) holder).tvTime.setText("上次巡访时间：" + create_dt);
            ((RecordViewHolder) holder).tvName.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mRecordList != null ? mRecordList.size() : 0;
    }

    class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvName;
        private final TextView tvTime;

        public RecordViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            // Each holder registers itself once as its row's click listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set at bind time, for example 3, which is parsed back to
            // read entry 3 from the current array. The listener passed to the constructor must be
            // non-null.
            String tag = tvName.getTag().toString();
            if (!TextUtils.isEmpty(tag)){
                int i = Integer.parseInt(tag);
                JsonObject jsonObject = mRecordList.get(i).getAsJsonObject();
                mListener.onItemClick(jsonObject);
            }
        }
    }
    /**
     * Receives the whole record object, not just its name.
     */
    public interface onItemClickListener{
        void onItemClick(JsonObject jsonObject);
    }
}
