/*
 * Loads one product by the "id" extra and shows it across two fragments. ProductInfoFragment gets
 * the data as soon as the request succeeds; ProductWebFragment gets it only when the user drags to
 * the next page of the delegate's DetailLayout. The buy button forwards the loaded details and
 * their SKU options to ProductAttributeActivity and does nothing until a response has arrived. The
 * request is tied to the activity's lifecycle and dropped on destroy.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.ProductDetails;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ProductDetailsDelegate;
import com.elnevel.sell.ui.fragments.ProductInfoFragment;
import com.elnevel.sell.ui.fragments.ProductWebFragment;
import com.elnevel.sell.ui.widget.DetailLayout;
import com.elnevel.sell.util.JumpUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Map;

public class ProductDetailsActivity extends BaseFrameActivity<ProductDetailsDelegate> {

    private ProductInfoFragment mInfoFragment;
    private ProductWebFragment mWebFragment;
    /**
     * Null until getProductById succeeds, which lets the buy button ignore taps made while loading
     * or after a failed request.
     */
    private ProductDetails<JsonObject> prodctDetails;
    private DataManager mDataManager;
    /**
     * Taken from the intent's "id" extra and sent to the server as the "productid" parameter.
     */
    private String mProductId = null;

    @Override
    protected Class<ProductDetailsDelegate> getDelegateClass() {
        return ProductDetailsDelegate.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("商品详情");
        Bundle extra = getIntent().getExtras();
        // Extras are dereferenced directly, so the launching intent has to include the id.
        mProductId = extra.getString("id");
        mDataManager = new DataManager();
        mInfoFragment = new ProductInfoFragment();
        mWebFragment = new ProductWebFragment();
        viewDelegate.mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prodctDetails == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putParcelable("prodctDetails", prodctDetails);
                // The SKU options also travel as their JSON string under sku_opt, alongside the
                // parcelled details.
                args.putString("sku_opt", prodctDetails.getSkuOpts().toString());
                JumpUtils.openActivity(v, ProductAttributeActivity.class, args);
            }
        });
        // Both fragments are added before the request starts, and these same instances receive the
        // data later. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.detail_info, mInfoFragment)
                .add(R.id.detail_web, mWebFragment).commitAllowingStateLoss();
        getProductById();
    }

    private void getProductById() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("productid", mProductId);
        mDataManager.getProductById(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<ProductDetails<JsonObject>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(CommonResponse<ProductDetails<JsonObject>> productDetailsCommonResponse) {
                        // Callbacks touch delegate views, so they are skipped when the delegate is
                        // gone.
                        if (viewDelegate != null) {
                            final ProductDetails<JsonObject> json = productDetailsCommonResponse.getData();
                            prodctDetails = json;
                            mInfoFragment.setupValues(json);
                            // The listener captures this response. Each drag to the next page
                            // fills the web fragment from it, so its content is loaded lazily.
                            viewDelegate.mDetailLayout.setNextPageListener(new DetailLayout.ShowNextPageNotifier() {
                                @Override
                                public void onDragNext() {
                                    mWebFragment.setupValues(json);
                                }
                            });
                        }
                    }

                    // Failures are ignored. prodctDetails stays null and the buy button stays
                    // inert.
                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }
}
