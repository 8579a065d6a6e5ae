/*
 * Displays a product's title, price and banner image slider. The host supplies the data through
 * setupValues after the views are bound. The comma-separated banner field is split into full image
 * URLs, which are handed to SliderUtils.
 */
package com.elnevel.sell.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.ProductDetails;
import com.elnevel.sell.ui.widget.slider.BaseSliderView;
import com.elnevel.sell.ui.widget.slider.SliderLayout;
import com.elnevel.sell.util.SliderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class ProductInfoFragment extends Fragment implements BaseSliderView.OnSliderClickListener {

    @BindView(R.id.tv_header_title) AppCompatTextView mHeaderTitle;
    @BindView(R.id.tv_header_price) AppCompatTextView mHeaderPrice;
    @BindView(R.id.detail_slider) SliderLayout mDetailSlider;

    @Override public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Title and price are skipped if their views are not bound yet. For base_url "B" and
     * banner_img "a.jpg,,b.jpg", the empty middle entry is dropped, giving "Ba.jpg" and "Bb.jpg".
     * A null or empty banner gives an empty list.
     */
    public void setupValues(ProductDetails details) {
        if(mHeaderTitle != null) mHeaderTitle.setText(details.getTitle());
        if(mHeaderPrice != null) mHeaderPrice.setText(getString(R.string.SalesActivity_price_unit)+details.getPrice());
        String baseUrl = details.getBase_url();
        String imagePath = details.getBanner_img();
        String[] arrayPath = new String[0];
        if (imagePath != null && !imagePath.equals("")) {
            arrayPath = imagePath.split(",");
        }
        List<String> imglist = new ArrayList<>();
        for (String eachpath : arrayPath) {
            if (!eachpath.equals("")) {
                imglist.add(baseUrl + eachpath);
            }
        }
        SliderUtils.initAlbums(mDetailSlider, imglist, this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
