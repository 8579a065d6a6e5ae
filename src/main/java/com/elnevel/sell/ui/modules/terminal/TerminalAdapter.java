/*
 * Binds each sales product entry to an item_terminal row. The row shows the product name, the
 * model code and a floor-rounded price with thousands separators. Its background follows the
 * entry's selected flag, and the load-more module lets a host screen append further pages.
 */
package com.elnevel.sell.ui.modules.terminal;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.Sales;
import com.lorritia.core.helper.InputHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TerminalAdapter extends BaseQuickAdapter<Sales.ListBean, BaseViewHolder> implements LoadMoreModule {

    TerminalAdapter() {
        super(R.layout.item_terminal);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sales.ListBean product) {
        // Every row sets its background both ways, so a recycled view never keeps an old row's
        // highlight.
        helper.itemView.setBackground(ContextCompat.getDrawable(helper.itemView.getContext(), product.isSelected() ? R.drawable.corner_container_bg_selected : R.drawable.corner_container_bg_normal));

        helper.setText(R.id.tv_product_name, product.getName());
        helper.setText(R.id.tv_model_code, "机型代码:  " + product.getModel_code());
        try {
            BigDecimal price = new BigDecimal(product.getPrice());
            // With FLOOR, 1234.567 shows as "1,234.56". Zero formats as ".00" because the pattern
            // needs no integer digit, so that case is shown as "0.00" instead.
            DecimalFormat format = new DecimalFormat("#,###.00");
            format.setRoundingMode(RoundingMode.FLOOR);
            helper.setText(R.id.tv_product_price, "¥ " + (InputHelper.equals(format.format(price), ".00") ? "0.00" : format.format(price)));
        } catch (Exception e) {
            // If the price can't be turned into a BigDecimal, the raw value is shown as it came.
            helper.setText(R.id.tv_product_price, "¥ " + product.getPrice());
        }
    }
}
