package com.elnevel.sell.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.slider.SliderLayout;

public class ProductInfoFragment_ViewBinding implements Unbinder {
  private ProductInfoFragment target;

  @UiThread
  public ProductInfoFragment_ViewBinding(ProductInfoFragment target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", AppCompatTextView.class);
    target.mHeaderPrice = Utils.findRequiredViewAsType(source, R.id.tv_header_price, "field 'mHeaderPrice'", AppCompatTextView.class);
    target.mDetailSlider = Utils.findRequiredViewAsType(source, R.id.detail_slider, "field 'mDetailSlider'", SliderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mHeaderPrice = null;
    target.mDetailSlider = null;
  }
}
