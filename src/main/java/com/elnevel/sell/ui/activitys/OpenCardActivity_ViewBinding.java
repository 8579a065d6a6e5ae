/*
 * Connects OpenCardActivity's annotated fields to views under a given root and routes four
 * buttons' clicks to its onClick, then undoes all of this in unbind. The constructor looks up each
 * view by id and fails with the quoted field description if a view is missing or has the wrong
 * type. The four clickable views are also kept in fields so unbind can detach their listeners.
 * unbind can succeed only once, because a second call finds target already null and throws.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class OpenCardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private OpenCardActivity target;

  /**
   * Clickable views are kept here so unbind can still reach them after the target's fields have
   * been nulled.
   */
  private View authBtnView;
  private View nextBtnView;
  private View reVerifyBtnView;
  private View btnSearchView;

  @UiThread
  public OpenCardActivity_ViewBinding(OpenCardActivity target) {
    // Uses the window's decor view as the search root; the activity itself binds through the
    // two-argument form with the delegate's root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenCardActivity_ViewBinding(final OpenCardActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", AppCompatEditText.class);
    target.mEnd7Edit = Utils.findRequiredViewAsType(source, R.id.end7_edit, "field 'mEnd7Edit'", AppCompatEditText.class);
    // The untyped lookup is used so the same View can be cast into the field and also given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.auth_btn, "field 'mAuthBtn' and method 'onClick'");
    target.mAuthBtn = Utils.castView(view, R.id.auth_btn, "field 'mAuthBtn'", Button.class);
    authBtnView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // and every listener forwards to the single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", AppCompatButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIDCardTxt = Utils.findRequiredViewAsType(source, R.id.id_card_txt, "field 'mIDCardTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_verify_btn, "field 'mReVerifyBtn' and method 'onClick'");
    target.mReVerifyBtn = Utils.castView(view, R.id.re_verify_btn, "field 'mReVerifyBtn'", TextView.class);
    reVerifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerifyFailed = Utils.findRequiredViewAsType(source, R.id.tv_verify_failed, "field 'mVerifyFailed'", TextView.class);
    target.mVerifyResult = Utils.findRequiredViewAsType(source, R.id.rl_verify_result, "field 'mVerifyResult'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSimHint = Utils.findRequiredViewAsType(source, R.id.tv_simHint, "field 'mTvSimHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenCardActivity target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
    target.mPhoneEdit = null;
    target.mEnd7Edit = null;
    target.mAuthBtn = null;
    target.mNextBtn = null;
    target.mIDCardTxt = null;
    target.mReVerifyBtn = null;
    target.mVerifyFailed = null;
    target.mVerifyResult = null;
    target.mBtnSearch = null;
    target.mTvSimHint = null;

    // Listeners are removed through the saved views, not through the target's fields, which are
    // already null at this point.
    authBtnView.setOnClickListener(null);
    authBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    reVerifyBtnView.setOnClickListener(null);
    reVerifyBtnView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
