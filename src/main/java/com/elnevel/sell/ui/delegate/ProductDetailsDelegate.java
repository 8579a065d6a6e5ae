/*
 * Binds the activity_product_details layout and exposes two widgets, the DetailLayout and the buy
 * button. Both are public fields assigned in initWidget and are null before it runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.AppCompatButton;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.DetailLayout;
import com.lorritia.common.view.AppDelegate;

public class ProductDetailsDelegate extends AppDelegate {

    public DetailLayout mDetailLayout;
    public AppCompatButton mBuyButton;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mDetailLayout = (DetailLayout) get(R.id.detail_layout);
        mBuyButton = (AppCompatButton) get(R.id.buy_btn);
    }
}
