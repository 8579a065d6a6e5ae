/*
 * A screen that loads one terminal order by the "orderid" intent extra and shows its details.
 * bindEvenListener sets the toolbar, creates a DataManager and binds the fields to the delegate's
 * root view, then starts the request. This order matters because the success callback writes into
 * those fields. On success, the product image is loaded with Glide and each text view gets a
 * formatted string resource; on failure a toast appears. The subscription ends when the activity
 * is destroyed.
 */
package com.elnevel.sell.ui.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.TerminalOrderDetailDelegate;
import com.elnevel.sell.util.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Map;

public class TerminalOrderDetailActivity extends BaseFrameActivity<TerminalOrderDetailDelegate> {

    @BindView(R.id.order_id)
    AppCompatTextView mOrderId;
    @BindView(R.id.goods_image)
    AppCompatImageView mGoodsImage;
    @BindView(R.id.goods_name)
    AppCompatTextView mGoodsName;
    @BindView(R.id.goods_attr)
    AppCompatTextView mGoodsAttr;
    @BindView(R.id.goods_price)
    AppCompatTextView mGoodsPrice;
    @BindView(R.id.contract_phone)
    AppCompatTextView mContractPhone;
    @BindView(R.id.contract_code)
    AppCompatTextView mContractCode;
    @BindView(R.id.contract_info)
    AppCompatTextView mContractInfo;
    @BindView(R.id.imei_no)
    AppCompatTextView mImeiNo;
    @BindView(R.id.sale_time)
    AppCompatTextView mSaleTime;
    /**
     * Created in bindEvenListener just before the request that uses it.
     */
    private DataManager mDataManager;

    @Override
    protected Class<TerminalOrderDetailDelegate> getDelegateClass() {
        return TerminalOrderDetailDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("终端订单详情");
        mDataManager = new DataManager();
        // The fields bind to the delegate's root view, not the window, and this must happen before
        // runGetMyOrderTask.
        ButterKnife.bind(this, viewDelegate.getRootView());
        runGetMyOrderTask();
    }

    private void runGetMyOrderTask() {
        // The intent extra "orderid" is sent under the request key "order_id"; a missing extra
        // puts a null value in the map.
        String orderId = getIntent().getStringExtra("orderid");
        Map<String, Object> params = new ArrayMap<>();
        params.put("order_id", orderId);
        // bindUntilEvent(DESTROY) ends the subscription with the activity, so a late response does
        // not reach its views.
        mDataManager.getTerminalOrderDetailData(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<TerminalOrderDetailData>>() {
                    @Override
                    public void onSuccess(CommonResponse<TerminalOrderDetailData> terminalOrderDetailDataCommonResponse) {
                        TerminalOrderDetailData orderDetailData = terminalOrderDetailDataCommonResponse.getData();
                        // A response without data leaves every view unchanged.
                        if (orderDetailData != null) {
                            // The same drawable serves as placeholder while loading, as error on
                            // failure, and as fallback for a null URL. DiskCacheStrategy.ALL
                            // caches both the source and the transformed image.
                            RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getApplicationContext()).asBitmap()
                                    .load(orderDetailData.getPicture_URL())
                                    .error(R.drawable.glide_drawable)
                                    .placeholder(R.drawable.glide_drawable)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .fallback(R.drawable.glide_drawable);
                            bitmapRequestBuilder.into(mGoodsImage);
                            // Each field is passed as the argument of a string resource that holds
                            // the format.
                            mOrderId.setText(getString(R.string.order_no, orderDetailData.getOrderId()));
                            mGoodsName.setText(orderDetailData.getProductName());
                            mGoodsAttr.setText(orderDetailData.getSku());
                            // The price is appended to the unit string by concatenation rather
                            // than through a format argument.
                            mGoodsPrice.setText(getString(R.string.SalesActivity_price_unit) + orderDetailData.getPrice());
                            mContractPhone.setText(getString(R.string.terminal_contract_phone, orderDetailData.getCustomerTel()));
                            mContractCode.setText(getString(R.string.terminal_contract_code, orderDetailData.getContractId()));
                            mContractInfo.setText(getString(R.string.terminal_contract_info, orderDetailData.getContractInfo()));
                            mImeiNo.setText(getString(R.string.imei_no, orderDetailData.getImei()));
                            mSaleTime.setText(getString(R.string.sale_time, orderDetailData.getOperatedTime()));

                        }
                    }

                    // A failed request shows a short message, and the views keep their layout contents.
                    @Override
                    public void onFailure(Throwable e) {
                        Toast.makeText(TerminalOrderDetailActivity.this, "订单详情加载失败", Toast.LENGTH_SHORT).show();
                    }

                    // Nothing to do on completion; success and failure handle all visible changes.
                    @Override
                    public void onCompleted() {
                        
                    }
                });
    }

}
