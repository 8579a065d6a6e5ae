/*
 * Binds MarketingActivity's two button fields and its selected-number text field to the views with
 * ids change_btn, select_btn and select_phone inside a source view. Clicks on both buttons go to
 * the activity's onClick through a debouncing listener. unbind reverses this by nulling the fields
 * and removing the listeners, and it may run only once.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class MarketingActivity_ViewBinding implements Unbinder {
  private MarketingActivity target;

  private View changeBtnView;
  private View selectBtnView;

  @UiThread
  public MarketingActivity_ViewBinding(MarketingActivity target) {
    // Without an explicit source view, the ids are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketingActivity_ViewBinding(final MarketingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent, and the message names the field and the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'mChangeBtn' and method 'onClick'");
    target.mChangeBtn = Utils.castView(view, R.id.change_btn, "field 'mChangeBtn'", AppCompatButton.class);
    // The button views are kept so that unbind can detach their listeners later.
    changeBtnView = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap does not start a second
    // onClick, and with it a second load or occupy request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectPhoneTxt = Utils.findRequiredViewAsType(source, R.id.select_phone, "field 'mSelectPhoneTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'onClick'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    selectBtnView = view;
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
    MarketingActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeBtn = null;
    target.mSelectPhoneTxt = null;
    target.mSelectBtn = null;

    // Removing the listeners drops their captured reference to the activity once the bindings are
    // cleared.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
  }
}
