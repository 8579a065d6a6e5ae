/*
 * Butter Knife binding for TerminalOrderDetailActivity that looks up ten views by id in a source
 * view and stores them in the activity's fields. unbind nulls the same ten fields and can run only
 * once.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class TerminalOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared by unbind, which is how a repeated unbind is detected.
   */
  private TerminalOrderDetailActivity target;

  @UiThread
  public TerminalOrderDetailActivity_ViewBinding(TerminalOrderDetailActivity target) {
    // This searches the window's decor view. The activity instead calls ButterKnife.bind(this,
    // root view), which reaches the two-argument constructor with the delegate's root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerminalOrderDetailActivity_ViewBinding(TerminalOrderDetailActivity target, View source) {
    // The target is kept so unbind can null the same fields later.
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not of the requested
    // class. The quoted field name is used in that error message.
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderId'", AppCompatTextView.class);
    // The only image view here; the activity loads the product picture into it with Glide.
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'mGoodsImage'", AppCompatImageView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", AppCompatTextView.class);
    target.mGoodsAttr = Utils.findRequiredViewAsType(source, R.id.goods_attr, "field 'mGoodsAttr'", AppCompatTextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'mGoodsPrice'", AppCompatTextView.class);
    target.mContractPhone = Utils.findRequiredViewAsType(source, R.id.contract_phone, "field 'mContractPhone'", AppCompatTextView.class);
    target.mContractCode = Utils.findRequiredViewAsType(source, R.id.contract_code, "field 'mContractCode'", AppCompatTextView.class);
    target.mContractInfo = Utils.findRequiredViewAsType(source, R.id.contract_info, "field 'mContractInfo'", AppCompatTextView.class);
    target.mImeiNo = Utils.findRequiredViewAsType(source, R.id.imei_no, "field 'mImeiNo'", AppCompatTextView.class);
    // After the last lookup, all ten fields are set and the activity's callbacks can write into
    // them.
    target.mSaleTime = Utils.findRequiredViewAsType(source, R.id.sale_time, "field 'mSaleTime'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerminalOrderDetailActivity target = this.target;
    // A second call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are released so the views can be collected even while the activity object is
    // still referenced.
    target.mOrderId = null;
    target.mGoodsImage = null;
    target.mGoodsName = null;
    target.mGoodsAttr = null;
    target.mGoodsPrice = null;
    target.mContractPhone = null;
    target.mContractCode = null;
    target.mContractInfo = null;
    target.mImeiNo = null;
    target.mSaleTime = null;
  }
}
