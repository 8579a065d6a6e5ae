/*
 * Lists competitors from a Gson JsonArray whose elements are themselves arrays, showing element 1
 * as the name and element 8 as the address. Each bind stores the row's position as a tag on the
 * name view. A click parses that tag back, fetches the same inner array and hands it to the
 * listener. refreshData replaces the list, addData appends to it, and clearData drops it so the
 * count becomes zero.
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

public class CompetitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int COMPETITOR = 1001;
    private JsonArray mCompetitorList;
    private Context mContext;
    private onItemClickListener mListener;

    public CompetitorAdapter(Context context, onItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(JsonArray array) {
        mCompetitorList = array;
        notifyDataSetChanged();
    }

    /**
     * Needs a prior refreshData with a non-null array, since it appends to that array in place.
     */
    public void addData(JsonArray array) {
        mCompetitorList.addAll(array);
        notifyDataSetChanged();
    }

    public void clearData() {
        mCompetitorList = null;
        notifyDataSetChanged();
    }

    /**
     * Returns the same type for every position, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return COMPETITOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_competitor_layout, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The inner array is read before the holder check, and it must have at least nine elements
        // so that index 8 exists.
        JsonArray array = mCompetitorList.get(position).getAsJsonArray();

        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).mTvName.setText(array.get(1).getAsString());
            ((ViewHolder) holder).mTvAddress.setText(array.get(8).getAsString());
            ((ViewHolder) holder).mTvName.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mCompetitorList != null ? mCompetitorList.size() : 0;
    }

    public interface onItemClickListener {
        void onItemClick(JsonArray jsonArray);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvName;
        private TextView mTvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The tag holds the position from the last bind; for example, "3" selects the fourth
            // inner array. An empty tag skips the callback.
            String index = mTvName.getTag().toString();
            if (!TextUtils.isEmpty(index)) {
                JsonArray array = mCompetitorList.get(Integer.parseInt(index)).getAsJsonArray();
                mListener.onItemClick(array);
            }
        }
    }
}
