/*
 * Binds each banner entry to the item_banner layout by loading its activityImage into the
 * banner_image view with Glide. One RequestOptions object, built in the constructor with
 * fit-center scaling and rounded corners of 10 px radius, is reused for every bind. The same
 * drawable serves as the placeholder while the image loads and as the image shown when the load
 * fails.
 */
package com.elnevel.sell.ui.modules.handle;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.HomeDao;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<HomeDao.BannerList> {
    private RequestOptions mRequestOptions;

    public BannerAdapter() {
        mRequestOptions = new RequestOptions();
        // FitCenter runs before RoundedCorners, so the corners are rounded on the already scaled
        // image.
        mRequestOptions.transform(new FitCenter(), new RoundedCorners(10));
    }

    @Override
    protected void bindData(BaseViewHolder<HomeDao.BannerList> holder, HomeDao.BannerList data, int position, int pageSize) {
        ImageView mImageView = holder.findViewById(R.id.banner_image);

        Glide.with(mImageView.getContext())
                .load(data.activityImage)
                .fitCenter()
                .apply(mRequestOptions)
                .placeholder(R.drawable.ic_glide_banner)
                .error(R.drawable.ic_glide_banner)
                .into(mImageView);

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }
}
