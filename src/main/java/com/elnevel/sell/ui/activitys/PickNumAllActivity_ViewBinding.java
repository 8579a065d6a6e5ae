/*
 * Connects PickNumAllActivity's annotated fields and click handler to its layout views. The
 * two-argument constructor looks up the change button, the selected-number text and the select
 * button in the given root, throwing if any is missing or of the wrong type. It routes clicks on
 * both buttons to the single onClick, and unbind reverses all of this.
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

public class PickNumAllActivity_ViewBinding implements Unbinder {
  private PickNumAllActivity target;

  private View changeBtnView;

  private View selectBtnView;

  @UiThread
  public PickNumAllActivity_ViewBinding(PickNumAllActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickNumAllActivity_ViewBinding(final PickNumAllActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'mChangeBtn' and method 'onClick'");
    target.mChangeBtn = Utils.castView(view, R.id.change_btn, "field 'mChangeBtn'", AppCompatButton.class);
    changeBtnView = view;
    // A debouncing listener drops a click that arrives before the previous one is handled, so a
    // fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text view has no click handler, so no view reference is kept for it.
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
    PickNumAllActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeBtn = null;
    target.mSelectPhoneTxt = null;
    target.mSelectBtn = null;

    // Listeners are removed so the buttons no longer hold references to the activity.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
  }
}
