/*
 * Binds a sectioned list in which header rows show UserSection.getHeader() and item rows show the
 * item's name and icon.
 */
package com.elnevel.sell.ui.modules.user;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;

import java.util.List;

public class UserSectionAdapter extends BaseSectionQuickAdapter<UserSection, BaseViewHolder> {

    /**
     * The first argument is the item layout and the second the header layout, even though the
     * superclass receives the header layout first.
     */
    public UserSectionAdapter(int layoutResId, int sectionHeadResId, List<UserSection> data) {
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSection item) {
        helper.setText(R.id.item_name, item.getItem().getName());
        helper.setImageResource(R.id.item_icon, item.getItem().getResId());
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, UserSection item) {
        helper.setText(R.id.header_name, item.getHeader());
    }

}
