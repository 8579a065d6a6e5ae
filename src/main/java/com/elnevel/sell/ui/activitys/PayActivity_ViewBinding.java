package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View view2131624190;

  private View view2131624318;

  private View view2131625389;

  private View view2131625279;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", AppCompatEditText.class);
    target.mSelectPkg = Utils.findRequiredViewAsType(source, R.id.select_pkg, "field 'mSelectPkg'", TextView.class);
    target.mReserveTxt = Utils.findRequiredViewAsType(source, R.id.reserve_txt, "field 'mReserveTxt'", TextView.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'mPayBtn'", AppCompatButton.class);
    target.mLoadingBar = Utils.findRequiredView(source, R.id.loading_bar, "field 'mLoadingBar'");
    target.mPayRecycler = Utils.findRequiredViewAsType(source, R.id.pay_recycler, "field 'mPayRecycler'", RecyclerView.class);
    target.mIDCardTxt = Utils.findRequiredViewAsType(source, R.id.id_card_txt, "field 'mIDCardTxt'", TextView.class);
    target.mVerifyFailed = Utils.findRequiredViewAsType(source, R.id.tv_verify_failed, "field 'mVerifyFailed'", TextView.class);
    target.mVerifyResult = Utils.findRequiredViewAsType(source, R.id.rl_verify_result, "field 'mVerifyResult'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.auth_btn, "method 'onClick'");
    view2131624190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn, "method 'onClick'");
    view2131624318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'onClick'");
    view2131625389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_verify_btn, "method 'onClick'");
    view2131625279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPhoneEdit = null;
    target.mSelectPkg = null;
    target.mReserveTxt = null;
    target.mPayBtn = null;
    target.mLoadingBar = null;
    target.mPayRecycler = null;
    target.mIDCardTxt = null;
    target.mVerifyFailed = null;
    target.mVerifyResult = null;

    view2131624190.setOnClickListener(null);
    view2131624190 = null;
    view2131624318.setOnClickListener(null);
    view2131624318 = null;
    view2131625389.setOnClickListener(null);
    view2131625389 = null;
    view2131625279.setOnClickListener(null);
    view2131625279 = null;
  }
}
