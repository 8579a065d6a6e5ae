/*
 * Binds each SmallPerDao to one item_smallper row, showing its name and description in a single
 * text view with a start icon that follows its checked flag.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.SmallPerDao;
import com.lorritia.core.helper.ViewHelper;

public class SmallPerAdapter extends BaseQuickAdapter<SmallPerDao, BaseViewHolder> {

    public SmallPerAdapter() {
        super(R.layout.item_smallper);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallPerDao item) {
        // Name and description share one text view, separated by a tab, e.g. name A and desc B
        // give "A\tB".
        String text = item.name + "\t" + item.desc;
        TextView itemText = helper.getView(R.id.item_text);
        itemText.setText(text);
        // The icon is chosen again on every bind, so flipping checked and notifying the item swaps
        // the icon.
        ViewHelper.setDrawableStartCompat(itemText, ViewHelper.getDrawable(itemText.getContext(), item.checked ? R.drawable.ic_check_on : R.drawable.ic_check_off));
    }
}
