/*
 * An adapter that lists sign-in records from a Gson JsonArray. Each element must be an object
 * whose GROUP_NAME and REGISTIME values are shown as a name and a formatted last sign-in time.
 * refreshData swaps in a new array and clearData drops it. Either call redraws the whole list, and
 * a null array means zero rows.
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
import com.elnevel.sell.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 签到记录适配器
 */
public class SignRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * This holds the caller's array by reference; null means no rows.
     */
    private JsonArray mRecordList;

    public SignRecordAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_inspection_record_layout, parent, false);
        // Item views are given full parent width and a height that wraps their content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        view.setLayoutParams(params);

        viewHolder = new RecordViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding while no array is set. Otherwise the element at the position must be a
        // JSON object.
        if (holder instanceof RecordViewHolder && mRecordList != null) {
            JsonObject signRecordBean = mRecordList.get(position).getAsJsonObject();

            // Both keys must be present; Gson's get returns null for a missing key, and
            // getAsString would then fail.
            String name = signRecordBean.get("GROUP_NAME").getAsString();
            String time = signRecordBean.get("REGISTIME").getAsString();

            ((RecordViewHolder) holder).tvName.setText(name);
            ((RecordViewHolder) holder).tvTime.setText("上次签到时间：" + DateUtils.formatDate(time));

        }
    }

    /**
     * The array is not copied, so later changes by the caller show up on the next bind.
     */
    public void refreshData(JsonArray recordList) {
        mRecordList = recordList;
        notifyDataSetChanged();
    }

    /**
     * Setting the array to null makes getItemCount return 0 and empties the list.
     */
    public void clearData() {
        mRecordList = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRecordList != null ? mRecordList.size() : 0;
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvTime;

        public RecordViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }

}
