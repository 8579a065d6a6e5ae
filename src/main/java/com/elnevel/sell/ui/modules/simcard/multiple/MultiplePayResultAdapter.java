/*
 * RecyclerView adapter that draws one MultiplePayResult per row from item_multiple_pay_result, and
 * both result dialogs use it. Each row shows the number, an optional payment line and an order
 * line, and each line gets an end icon picked from the item's status codes.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.MultiplePayResult;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;

public class MultiplePayResultAdapter extends BaseQuickAdapter<MultiplePayResult, BaseViewHolder> {

    public MultiplePayResultAdapter() {
        // The layout id passed up is inflated for each row.
        super(R.layout.item_multiple_pay_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable MultiplePayResult item) {
        helper.setText(R.id.item_phone, "号码：" + item.getHandleNumber());
        final TextView payView = helper.getView(R.id.item_pay);

        // Rows are recycled, so both branches set visibility and text explicitly. An empty pay
        // status text hides the line rather than leaving a stale one from an earlier item.
        if (InputHelper.isEmpty(item.getPayStatusText())) {
            helper.setText(R.id.item_pay, "");
            payView.setVisibility(View.GONE);
        } else {
            payView.setVisibility(View.VISIBLE);
            helper.setText(R.id.item_pay, "支付状态：" + item.getPayStatusText());
            // Pay code "2" gets the yes icon, "3" or "6" the no icon, and any other code the
            // warning icon.
            if (InputHelper.equals(item.getPayStatusCode(), "2")) {
                ViewHelper.setDrawableEndCompat(payView, ViewHelper.getDrawable(payView.getContext(), R.drawable.ic_multiple_pay_result_yes));
            } else if (InputHelper.equals(item.getPayStatusCode(), "3") || InputHelper.equals(item.getPayStatusCode(), "6")) {
                ViewHelper.setDrawableEndCompat(payView, ViewHelper.getDrawable(payView.getContext(), R.drawable.ic_multiple_pay_result_no));
            } else {
                ViewHelper.setDrawableEndCompat(payView, ViewHelper.getDrawable(payView.getContext(), R.drawable.ic_multiple_pay_result_warn));
            }
        }

        final TextView orderView = helper.getView(R.id.item_order);
        // Only order code "5" earns the yes icon. The text is built the same way in both branches,
        // so only the icon differs; a code of "0" shows the no icon.
        if (InputHelper.equals(item.getOrderStatusCode(),"5")) {
            helper.setText(R.id.item_order, "办理结果：" + item.getResultMsg());
            ViewHelper.setDrawableEndCompat(orderView, ViewHelper.getDrawable(orderView.getContext(), R.drawable.ic_multiple_pay_result_yes));
        } else {
            helper.setText(R.id.item_order, "办理结果：" + item.getResultMsg());
            ViewHelper.setDrawableEndCompat(orderView, ViewHelper.getDrawable(orderView.getContext(), R.drawable.ic_multiple_pay_result_no));
        }
        // The order status text goes into its own view, with no prefix.
        helper.setText(R.id.item_result_desc, item.getOrderStatusText());
    }
}
