/*
 * Binds a sectioned grid in which each MoreItem is either a header row or a module cell, with both
 * layouts given by the caller and an empty starting list. A cell shows the name, an optional
 * red-dot label and an icon loaded through the supplied Glide RequestManager; a header shows only
 * its title.
 */
package com.elnevel.sell.ui.modules.handle.more;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.helper.InputHelper;

import java.util.Collections;

public class MoreModuleAdapter extends BaseSectionQuickAdapter<MoreItem, BaseViewHolder> {

    private final RequestManager mGlide;

    public MoreModuleAdapter(int headerResId, int layoutResId, RequestManager glide) {
        super(headerResId, Collections.emptyList());
        // The cell layout is set separately because the base constructor here takes only the
        // header layout and the data list.
        setNormalLayout(layoutResId);
        mGlide = glide;
    }

    @Override
    protected void convert(BaseViewHolder holder, MoreItem item) {
        holder.setText(R.id.item_txt, item.getName());
        holder.setText(R.id.item_flag, item.getRedDotTxt());
        // The label shows only when getDisplayRedDot() is exactly 1 and its text is non-empty. A
        // value of 0, or any value other than 1, hides it even when text is present.
        holder.setVisible(R.id.item_flag, 1 == item.getDisplayRedDot() && !InputHelper.isEmpty(item.getRedDotTxt()));

        ImageView imageView = holder.getView(R.id.item_image);

        // The same drawable serves as the placeholder while the icon loads and as the fallback
        // when the load fails.
        mGlide.load(item.getIconUrl())
                .error(R.drawable.ic_glide_54)
                .placeholder(R.drawable.ic_glide_54)
                .into(imageView);
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, MoreItem item) {
        holder.setText(R.id.header_title, InputHelper.toNA(item.getName()));
    }

}
