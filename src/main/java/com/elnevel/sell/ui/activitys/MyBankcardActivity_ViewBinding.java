/*
 * Connects MyBankcardActivity's annotated fields and click handler to the views in a given root
 * view. The constructor looks up each required view, assigns it to the activity's field, and
 * attaches debouncing click listeners that forward to target.onClick. It keeps references to the
 * three clickable views so that unbind can remove their listeners. unbind clears every field and
 * listener and may be called only once.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class MyBankcardActivity_ViewBinding implements Unbinder {
  private MyBankcardActivity target;

  private View accountAreaView;
  private View submitBtnView;
  private View accountBtnView;

  @UiThread
  public MyBankcardActivity_ViewBinding(MyBankcardActivity target) {
    // Without an explicit root, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBankcardActivity_ViewBinding(final MyBankcardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or has another type, so a layout change shows up at bind time.
    target.mAccountNameEdit = Utils.findRequiredViewAsType(source, R.id.account_name_edit, "field 'mAccountNameEdit'", AppCompatEditText.class);
    target.mCardNumEdit = Utils.findRequiredViewAsType(source, R.id.card_num_edit, "field 'mCardNumEdit'", AppCompatEditText.class);
    target.mReCardNumEdit = Utils.findRequiredViewAsType(source, R.id.re_card_num_edit, "field 'mReCardNumEdit'", AppCompatEditText.class);
    target.mAccountBranch = Utils.findRequiredViewAsType(source, R.id.account_branch, "field 'mAccountBranch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.account_area, "field 'mAccountArea' and method 'onClick'");
    target.mAccountArea = Utils.castView(view, R.id.account_area, "field 'mAccountArea'", AppCompatEditText.class);
    accountAreaView = view;
    // The debouncing listener drops repeat taps that come in quickly, so a double tap on submit
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubBranchEdit = Utils.findRequiredViewAsType(source, R.id.sub_branch_edit, "field 'mSubBranchEdit'", AppCompatEditText.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'mEditBtn'", Button.class);
    target.mReCardLayout = Utils.findRequiredViewAsType(source, R.id.re_card_layout, "field 'mReCardLayout'", RelativeLayout.class);
    target.mReCardLine = Utils.findRequiredView(source, R.id.re_card_line, "field 'mReCardLine'");
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // account_btn gets a click listener but no field, since the activity only handles its clicks.
    view = Utils.findRequiredView(source, R.id.account_btn, "method 'onClick'");
    accountBtnView = view;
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
    MyBankcardActivity target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountNameEdit = null;
    target.mCardNumEdit = null;
    target.mReCardNumEdit = null;
    target.mAccountBranch = null;
    target.mAccountArea = null;
    target.mSubBranchEdit = null;
    target.mEditBtn = null;
    target.mReCardLayout = null;
    target.mReCardLine = null;
    target.mSubmitBtn = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    accountAreaView.setOnClickListener(null);
    accountAreaView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    accountBtnView.setOnClickListener(null);
    accountBtnView = null;
  }
}
