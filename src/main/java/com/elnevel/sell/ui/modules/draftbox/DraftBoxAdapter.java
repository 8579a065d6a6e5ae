/*
 * Binds draft-box rows for DraftBoxActivity and takes part in its paging. Implementing
 * LoadMoreModule gives the adapter the load-more footer that the activity drives, and clear
 * empties it before a refreshed first page is added. Each row shows a prefix chosen from the
 * module code together with the phone number, the expiry time and an action button styled by the
 * resumable flag.
 */
package com.elnevel.sell.ui.modules.draftbox;

import android.annotation.SuppressLint;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.InputHelper;

import java.util.List;

public class DraftBoxAdapter extends BaseQuickAdapter<DraftBoxItem, BaseViewHolder> implements LoadMoreModule {

    public DraftBoxAdapter() {
        super(R.layout.item_draft_box);
    }

    /**
     * Removes every row in place from the adapter's backing list and reports a single range
     * removal. An empty list is left as it is and nothing is notified.
     */
    public void clear() {
        final List<DraftBoxItem> data = getData();
        int size = data.size();
        if (size > 0) {
            data.subList(0, size).clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, DraftBoxItem item) {
        String module_code = item.getModuleCode();
        // The checks run in the order good-number, physical, open-card, so a code that matches
        // more than one gets the first prefix. A code that matches none gets the fallback prefix.
        if (DzgConstant.isGoodNumberCard(module_code, false)) {
            holder.setText(R.id.item_phone, "靓号选号：" + item.getPhoneNo());
        } else if (DzgConstant.isPhysicalCard(item.getModuleCode())) {
            holder.setText(R.id.item_phone, "普号选号：" + item.getPhoneNo());
        } else if (DzgConstant.isOpenCard(item.getModuleCode())) {
            holder.setText(R.id.item_phone, "实名开卡：" + item.getPhoneNo());
        } else {
            holder.setText(R.id.item_phone, "其它入网：" + item.getPhoneNo());
        }
        holder.setText(R.id.item_date,
                "失效时间：" + item.getExpireTime());
        // A row is resumable only when the flag is exactly "Y". It then gets the blue action text
        // and a button background; otherwise it is grey and background resource 0 removes the
        // background.
        boolean isCan = InputHelper.equals("Y", item.getIsCanContinueHandle());
        holder.setText(R.id.item_action, isCan ? "继续办理" : "已失效");
        holder.setTextColor(R.id.item_action, Color.parseColor(isCan ? "#0089C8" : "#999999"));
        holder.setBackgroundResource(R.id.item_action, isCan ? R.drawable.tips_dialog_btn2_bg : 0);
    }
}
