/*
 * Binds customer records into item_customer_list rows of a list that supports load-more paging,
 * showing a masked phone number, the arrival time, a description and a head image.
 */
package com.elnevel.sell.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.elnevel.sell.util.db.CustomerBean;

public class CustomerBeanAdapter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> implements LoadMoreModule {
    public CustomerBeanAdapter() {
        super(R.layout.item_customer_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CustomerBean bean) {
        // An empty or null name shows a fixed no-number label; otherwise the name is treated as a
        // phone number and masked.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getName()) ? "无四川移动号码" : "客户号码：" + formatPhone(bean.getName()));
        holder.setText(R.id.tv_time, "到店时间：" + bean.getTime());
        // Set when a description exists. Otherwise the text view is cleared.
        if (!TextUtils.isEmpty(bean.getUserDesc()))
            holder.setText(R.id.tv_desc, bean.getUserDesc());
        else
            holder.setText(R.id.tv_desc, "");

        // Glide with ALL disk caching stores both the downloaded source and the decoded result, so
        // rows scrolled back into view can reload from disk.
        ImageView imageView = holder.getView(R.id.head_img);
        //使用bitmap，使用error填充占位图。
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(bean.getHeadImg())
                .error(R.mipmap.customer_img_normal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Masks only 11-character values, keeping the first three and last four characters:
     * 13812345678 becomes 138****5678. Any other length is returned unchanged.
     */
    private String formatPhone(String phone) {
        return phone.length() == 11 ?
                phone.substring(0, 3) + "****" + phone.substring(7)
                : phone;
    }
}
