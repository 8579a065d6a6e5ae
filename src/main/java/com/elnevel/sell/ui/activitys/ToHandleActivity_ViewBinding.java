/*
 * Binds the views of the activity's layout onto its fields and routes clicks on five views to its
 * onViewClicked method, using Butter Knife's helpers. The constructor looks up every view, casts
 * it to the field's type, and attaches a debouncing click listener where a method is bound. unbind
 * later clears the activity's fields and detaches those listeners. Construction must happen on the
 * UI thread after the layout is set, and unbind may run only once.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class ToHandleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private ToHandleActivity target;

  /**
   * Each of these view fields keeps a view that was given a click listener, so unbind can remove
   * it. Three of them (the re-verify button and the two spinners) have no field on the activity,
   * so this binder holds the only reference to them.
   */
  private View view2131755230;

  private View view2131755245;

  private View view2131755233;

  private View view2131755477;

  private View view2131755476;

  @UiThread
  public ToHandleActivity_ViewBinding(ToHandleActivity target) {
    // Without an explicit root, views are searched in the whole window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToHandleActivity_ViewBinding(final ToHandleActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", AppCompatEditText.class);
    target.mSimEdit = Utils.findRequiredViewAsType(source, R.id.sim_edit, "field 'mSimEdit'", AppCompatEditText.class);
    // The button is both a field and a click target, so it is found untyped first and then cast. A
    // missing or wrongly typed view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.auth_btn, "field 'mAuthBtn' and method 'onViewClicked'");
    target.mAuthBtn = Utils.castView(view, R.id.auth_btn, "field 'mAuthBtn'", AppCompatButton.class);
    view2131755230 = view;
    // The anonymous listener captures the activity. DebouncingOnClickListener drops a click that
    // arrives while a previous one is still pending, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIDCardTxt = Utils.findRequiredViewAsType(source, R.id.id_card_txt, "field 'mIDCardTxt'", TextView.class);
    target.mVerifyFailed = Utils.findRequiredViewAsType(source, R.id.tv_verify_failed, "field 'mVerifyFailed'", TextView.class);
    target.mVerifyResult = Utils.findRequiredViewAsType(source, R.id.rl_verify_result, "field 'mVerifyResult'", RelativeLayout.class);
    target.mPkgTxt = Utils.findRequiredViewAsType(source, R.id.pkg_txt, "field 'mPkgTxt'", AppCompatTextView.class);
    target.mPreStoredTxt = Utils.findRequiredViewAsType(source, R.id.pre_stored_txt, "field 'mPreStoredTxt'", AppCompatTextView.class);
    target.mPreStoredTxt2 = Utils.findRequiredViewAsType(source, R.id.pre_stored_txt2, "field 'mPreStoredTxt2'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onViewClicked'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", AppCompatButton.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All five click targets call the same onViewClicked, so the activity tells them apart by the
    // id of the view it receives.
    view = Utils.findRequiredView(source, R.id.re_verify_btn, "method 'onViewClicked'");
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_stored_spinner, "method 'onViewClicked'");
    view2131755477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pkg_spinner, "method 'onViewClicked'");
    view2131755476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToHandleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEdit = null;
    target.mSimEdit = null;
    target.mAuthBtn = null;
    target.mIDCardTxt = null;
    target.mVerifyFailed = null;
    target.mVerifyResult = null;
    target.mPkgTxt = null;
    target.mPreStoredTxt = null;
    target.mPreStoredTxt2 = null;
    target.mSubmitBtn = null;

    // Detaching each listener drops the activity reference that the listener captured.
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755477.setOnClickListener(null);
    view2131755477 = null;
    view2131755476.setOnClickListener(null);
    view2131755476 = null;
  }
}
