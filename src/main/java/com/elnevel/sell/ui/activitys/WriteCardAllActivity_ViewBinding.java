package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class WriteCardAllActivity_ViewBinding implements Unbinder {
  private WriteCardAllActivity target;

  private View view2131625838;

  private View view2131624190;

  private View view2131625279;

  @UiThread
  public WriteCardAllActivity_ViewBinding(WriteCardAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCardAllActivity_ViewBinding(final WriteCardAllActivity target, View source) {
    this.target = target;

    View view;
    target.mIDCardTxt = Utils.findRequiredViewAsType(source, R.id.id_card_txt, "field 'mIDCardTxt'", TextView.class);
    target.mReserveTxt = Utils.findRequiredViewAsType(source, R.id.reserve_txt, "field 'mReserveTxt'", TextView.class);
    target.mSelectPkg = Utils.findRequiredViewAsType(source, R.id.select_pkg, "field 'mSelectPkg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.write_btn, "field 'mWriteBtn' and method 'onClick'");
    target.mWriteBtn = Utils.castView(view, R.id.write_btn, "field 'mWriteBtn'", Button.class);
    view2131625838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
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
    WriteCardAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIDCardTxt = null;
    target.mReserveTxt = null;
    target.mSelectPkg = null;
    target.mWriteBtn = null;
    target.mTitle = null;
    target.mVerifyFailed = null;
    target.mVerifyResult = null;

    view2131625838.setOnClickListener(null);
    view2131625838 = null;
    view2131624190.setOnClickListener(null);
    view2131624190 = null;
    view2131625279.setOnClickListener(null);
    view2131625279 = null;
  }
}
