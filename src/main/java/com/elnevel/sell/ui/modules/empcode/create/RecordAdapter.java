/*
 * Renders code-creation records in the item_create_empcode_record layout as a date, a combined
 * detail text and a colored status with an optional refresh control. Status values "5" and "10"
 * share the blue style, and any other status is shown as a failure.
 */
package com.elnevel.sell.ui.modules.empcode.create;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.obmemex.model.EmpCodeRecordItem;

public class RecordAdapter extends BaseQuickAdapter<EmpCodeRecordItem, BaseViewHolder> implements LoadMoreModule {

    public RecordAdapter() {
        super(R.layout.item_create_empcode_record);
    }

    /**
     * Empties the backing list in place, then redraws all rows.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, EmpCodeRecordItem item) {
        holder.setText(R.id.item_date, item.getCreateTime());
        // The detail text is the phone number, the masked name and the code, joined by two spaces.
        // The display name goes on a second line only when it is not empty. For example, phone P,
        // name N, code C and display D give "P  masked(N)  C\nD".
        StringBuilder builder = new StringBuilder(item.getPhoneNumber());
        builder.append("  ");
        builder.append(InputHelper.nameDesensitization(item.getIdName()));
        builder.append("  ");
        builder.append(item.getRatifyEmpCode());
        if (InputHelper.isEmpty(item.getDisplayName()))
            builder.append("");
        else
            builder.append("\n").append(item.getDisplayName());
        holder.setText(R.id.item_detail, builder);

        TextView status = holder.getView(R.id.item_status);
        // The refresh icon shows only for status "5". Status "10" keeps the blue text but hides
        // the icon.
        holder.setVisible(R.id.item_refresh, InputHelper.equals(item.getStatus(), "5"));
        if (InputHelper.equals(item.getStatus(), "5") || InputHelper.equals(item.getStatus(), "10")) {
            status.setText(item.getStatusDesc());
            status.setTextColor(Color.parseColor("#0089C8"));
            ViewHelper.clearCompoundDrawables(status);
        } else {
            status.setText("申请失败");
            status.setTextColor(Color.parseColor("#DF313B"));
            ViewHelper.setDrawableEndCompat(status, ViewHelper.getDrawable(status.getContext(), R.drawable.ic_create_empcode_error));
        }
    }
}
