/*
 * Section adapter that draws header items with the header layout and all other items with the row
 * layout, choosing by each item's isHeader. Rows show the business name, the business code and a
 * checked or unchecked icon taken from the selected flag. Headers show the type name passed
 * through InputHelper.toNA.
 */
package com.elnevel.sell.ui.modules.opencard;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;

import java.util.Collections;

class SelectPkgAdapter extends BaseSectionQuickAdapter<SelectPkgItem, BaseViewHolder> {

    public SelectPkgAdapter(int headerRes, int itemLayoutId) {
        // Starts with an empty list; the activity fills it later through setNewInstance.
        super(headerRes, Collections.emptyList());
        this.setNormalLayout(itemLayoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectPkgItem item) {
        helper.setText(R.id.item_title, item.getBusiness_name());
        helper.setText(R.id.item_desc, item.getBusiness_code());
        helper.setImageResource(R.id.item_select, item.isSelected() ? R.drawable.ic_check_on : R.drawable.ic_check_off);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, SelectPkgItem item) {
        helper.setText(R.id.header_title, InputHelper.toNA(item.getTypeName()));
    }
}
