/*
 * Backs the employee-code spinner: it keeps a list of EmpCodeBean rows and draws each one into the
 * item_name text of the item_card_fee layout. Every row except the placeholder prompt gets a
 * real-name status suffix. All rows share one text color, which upTextColor switches between a
 * grey hint shade and a darker shade. Each mutator calls notifyDataSetChanged so the spinner
 * redraws.
 */
package com.elnevel.sell.ui.modules.empcode;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.elnevel.sell.data.model.EmpCodeBean;
import com.lorritia.core.helper.InputHelper;

import java.util.ArrayList;
import java.util.List;

public class EmpCodeAdapter extends BaseAdapter {
    private final Context mContext;
    private List<EmpCodeBean> mItems;
    /**
     * Starts as the grey hint shade. getView parses it with Color.parseColor for every row.
     */
    private String mTextColor = "#999999";

    public EmpCodeAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list object itself rather than copying it, so later add or clear calls
     * act on the caller's list; getCount returns 0 if it is null.
     */
    public void addAll(List<EmpCodeBean> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void add(EmpCodeBean item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * True picks grey while only the placeholder row is shown; false picks the darker shade once
     * real codes are loaded.
     */
    public void upTextColor(boolean isHint) {
        mTextColor = isHint ? "#999999" : "#333333";
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public EmpCodeBean getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        final FeeItemView holder;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only for newly
        // inflated rows.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_card_fee,
                    vg, false);
            holder = new FeeItemView();
            holder.itemTitle = v.findViewById(R.id.item_name);
            v.setTag(holder);
        } else {
            holder = (FeeItemView) v.getTag();
        }
        String empcode = InputHelper.clearSpace(mItems.get(i).lOGIN_NO);
        // The placeholder prompt is shown bare, without a status suffix.
        if (InputHelper.equals("请选择要实名的工号", empcode)) {
            holder.itemTitle.setText(empcode);
        } else {
            // Status N, compared ignoring case and spaces, shows 未实名, and any other value shows
            // 已实名; for example, LOGIN_NO "A001" with status "n" becomes "A001 (未实名)".
            String item = empcode + " (" + (InputHelper.equalsIgnoreCase("N", InputHelper.clearSpace(mItems.get(i).rEAL_STATUS)) ? "未实名" : "已实名") + ")";
            holder.itemTitle.setText(item);
        }
        holder.itemTitle.setTextColor(Color.parseColor(mTextColor));

        return v;
    }

    static final class FeeItemView {
        public TextView itemTitle;
    }
}
