package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PickPkgActivity_ViewBinding implements Unbinder {
  private PickPkgActivity target;

  private View view2131625421;

  @UiThread
  public PickPkgActivity_ViewBinding(PickPkgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickPkgActivity_ViewBinding(final PickPkgActivity target, View source) {
    this.target = target;

    View view;
    target.mSelectPkgTxt = Utils.findRequiredViewAsType(source, R.id.select_pkg, "field 'mSelectPkgTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'onClick'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    view2131625421 = view;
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
    PickPkgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectPkgTxt = null;
    target.mSelectBtn = null;

    view2131625421.setOnClickListener(null);
    view2131625421 = null;
  }
}
