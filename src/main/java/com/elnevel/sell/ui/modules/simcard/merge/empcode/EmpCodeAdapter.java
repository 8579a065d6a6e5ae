/*
 * Backs a spinner of employee codes, rendering each EmpCodeItem as one text row in the
 * item_card_fee layout. A row whose login number, with spaces removed, equals the placeholder
 * prompt is shown as is. Every other row shows the login number followed by its real-name status
 * in brackets. The caller switches all rows between grey and dark text through upTextColor.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.obmemex.model.EmpCodeItem;

import java.util.ArrayList;
import java.util.List;

class EmpCodeAdapter extends BaseAdapter {

    private final Context mContext;
    private List<EmpCodeItem> mItems;
    private String mTextColor = "#999999";

    public EmpCodeAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<EmpCodeItem> items) {
        // Replaces the list reference rather than copying it, so later add and clear calls act on
        // the caller's list; a null list makes getCount report 0.
        mItems = items;
        notifyDataSetChanged();
    }

    public void add(EmpCodeItem item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void upTextColor(boolean greyColor) {
        mTextColor = greyColor ? "#999999" : "#333333";
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public EmpCodeItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeItemView item;
        // Recycled rows reuse the holder stored in the view tag instead of searching for the
        // TextView again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_fee, parent, false);
            item = new FeeItemView();
            item.itemTitle = convertView.findViewById(R.id.item_name);
            convertView.setTag(item);
        } else {
            item = (FeeItemView) convertView.getTag();
        }

        EmpCodeItem codeItem = mItems.get(position);
        String loginNo = InputHelper.clearSpace(codeItem.getLoginNo());
        if (InputHelper.equals("请选择要实名的工号", loginNo)) {
            item.itemTitle.setText(loginNo);
        } else {
            String realStatus = InputHelper.clearSpace(codeItem.getRealStatus());
            // Only a status of "N" in any case, after spaces are removed, reads as not verified;
            // "Y", an empty value or any other value reads as verified.
            String status = InputHelper.equalsIgnoreCase("N", realStatus) ? "未实名" : "已实名";
            String desc = loginNo + " (" + status + ")";
            item.itemTitle.setText(desc);
        }

        item.itemTitle.setTextColor(Color.parseColor(mTextColor));
        return convertView;
    }

    static final class FeeItemView {
        public TextView itemTitle;
    }
}
