/*
 * Binds each TariffItem to one item_multiple_pkg_result row, showing its registered phone, package
 * name and prepaid fee behind fixed Chinese labels. The row's delete button is handled by the
 * activity that owns the adapter.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.obmemex.model.TariffItem;

public class MultiplePkgResultAdapter extends BaseQuickAdapter<TariffItem, BaseViewHolder> {

    public MultiplePkgResultAdapter() {
        super(R.layout.item_multiple_pkg_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, TariffItem item) {
        helper.setText(R.id.item_phone, "号码：" + item.getReg_phone());
        helper.setText(R.id.item_pkg, "套餐：" + item.getPackage_name());
        helper.setText(R.id.item_pre_fee, "预存费用：¥" + item.getPre_fee() + "元");
    }
}
