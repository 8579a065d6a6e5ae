/*
 * Shows one terminal order. It reads the order id from the "id" extra and finishes when there are
 * no extras. It fetches the order with findOrderDetail, showing a wait dialog until the response,
 * then fills the image, name, SKU, price, contract, IMEI and sale-time views.
 */
package com.elnevel.sell.ui.activitys;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.lorritia.core.provider.rest.kt.RestProvider.getNormalApiService;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityTerminalOrderDetailBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.data.dao.TerminalOrderDetailData;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;

public class TerminalOrderDetailActivity extends BaseFrameActivity {

  private ActivityTerminalOrderDetailBinding mBinding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      supportFinishAfterTransition();
      return;
    }
    // A missing id becomes an empty string and is still sent to findOrderDetail.
    final String id = bundle.getString("id", "");

    mBinding = ActivityTerminalOrderDetailBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());
    setToolbarTitle(getString(R.string.zdddxq_title));

    runGetMyOrderTask(id);
  }

  /**
   * Shows the wait dialog before the request; both callbacks dismiss it before touching the views.
   */
  private void runGetMyOrderTask(String orderId) {
    showWaitDialog();

    getNormalApiService()
      .findOrderDetail(orderId)
      .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
      .subscribe(new ResponseObserver<DzgResponse<TerminalOrderDetailData>>(false) {
        @Override
        public void successfully(DzgResponse<TerminalOrderDetailData> response) {
          dismissWaitDialog();
          final TerminalOrderDetailData data = response.getBody();
          // Glide crops the picture to fill goodsImage and uses glide_drawable both while loading
          // and when the load fails.
          Glide.with(TerminalOrderDetailActivity.this)
            .load(data.getPicture_URL())
            .centerCrop()
            .error(R.drawable.glide_drawable)
            .placeholder(R.drawable.glide_drawable)
            .into(mBinding.goodsImage);
          // The order number and the contract, IMEI and sale-time fields are inserted as format
          // arguments of their string resources.
          mBinding.orderId.setText(getString(R.string.order_no, data.getOrderId()));
          mBinding.goodsName.setText(data.getProductName());
          mBinding.goodsAttr.setText(data.getSku());
          // The price is appended to the price-unit string by plain concatenation, not through a
          // format resource.
          mBinding.goodsPrice.setText(getString(R.string.SalesActivity_price_unit) + String.valueOf(data.getPrice()));
          mBinding.contractPhone.setText(getString(R.string.terminal_contract_phone, data.getCustomerTel()));
          mBinding.contractCode.setText(getString(R.string.terminal_contract_code, data.getContractId()));
          mBinding.contractInfo.setText(getString(R.string.terminal_contract_info, data.getContractInfo()));
          mBinding.imeiNo.setText(getString(R.string.imei_no, data.getImei()));
          mBinding.saleTime.setText(getString(R.string.sale_time, data.getOperatedTime()));
        }

        @Override
        public void failed(Throwable e) {
          dismissWaitDialog();
          // The error dialog is shown with true.
          showErrorDialog(e, true);
        }
      });
  }

  @Override
  public boolean handleBackPress() {
    return true;
  }
}
