/*
 * Binds NetworkingCardActivity's view fields to views found by id under a root view, and sends
 * clicks on four of them to the activity's onViewClicked; unbind undoes both. The constructor
 * fills all fields in one pass. The views that get listeners are also kept in this object's own
 * fields, so unbind can detach their listeners after the activity's fields are cleared. Every
 * lookup is required: a missing view, or one of the wrong type, makes the lookup throw, and the
 * quoted field text appears in the message.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class NetworkingCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private NetworkingCardActivity target;

  /**
   * Keeps the next button so unbind can remove its click listener; the three view fields below do
   * the same for the three flow buttons.
   */
  private View view7f080062;

  private View view7f08009a;

  private View view7f08009c;

  private View view7f08009b;

  @UiThread
  public NetworkingCardActivity_ViewBinding(NetworkingCardActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkingCardActivity_ViewBinding(final NetworkingCardActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mCheckA = Utils.findRequiredViewAsType(source, R.id.check_a, "field 'mCheckA'", AppCompatCheckBox.class);
    target.mCheckB = Utils.findRequiredViewAsType(source, R.id.check_b, "field 'mCheckB'", AppCompatCheckBox.class);
    target.mCheckC = Utils.findRequiredViewAsType(source, R.id.check_c, "field 'mCheckC'", AppCompatCheckBox.class);
    // The view is looked up once as a plain View, so the same instance is cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", AppCompatButton.class);
    view7f080062 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_spinner, "field 'mFlowTypeSpinner' and method 'onViewClicked'");
    // This field is typed and cast as a button, not a spinner, and its clicks go to the same
    // onViewClicked, which must tell the views apart by the view it is passed.
    target.mFlowTypeSpinner = Utils.castView(view, R.id.flow_type_spinner, "field 'mFlowTypeSpinner'", AppCompatButton.class);
    view7f08009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_pkg_spinner, "field 'mFlowPkgSpinner' and method 'onViewClicked'");
    target.mFlowPkgSpinner = Utils.castView(view, R.id.flow_pkg_spinner, "field 'mFlowPkgSpinner'", AppCompatButton.class);
    view7f08009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_toll_spinner, "field 'mFlowTollSpinner' and method 'onViewClicked'");
    target.mFlowTollSpinner = Utils.castView(view, R.id.flow_toll_spinner, "field 'mFlowTollSpinner'", AppCompatButton.class);
    view7f08009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views only fill fields and get no listener, so unbind just nulls them.
    target.mSmsTypeSpinner = Utils.findRequiredViewAsType(source, R.id.sms_type_spinner, "field 'mSmsTypeSpinner'", AppCompatSpinner.class);
    target.mSmsTollSpinner = Utils.findRequiredViewAsType(source, R.id.sms_toll_spinner, "field 'mSmsTollSpinner'", AppCompatSpinner.class);
    target.mToHandleEdit = Utils.findRequiredViewAsType(source, R.id.to_handle_edit, "field 'mToHandleEdit'", AppCompatEditText.class);
    target.mAccessEdit = Utils.findRequiredViewAsType(source, R.id.access_edit, "field 'mAccessEdit'", AppCompatEditText.class);
    target.mVoiceLimitTxt = Utils.findRequiredViewAsType(source, R.id.voice_limit_txt, "field 'mVoiceLimitTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkingCardActivity target = this.target;
    // A second call is rejected; target is cleared before any field, so the binding counts as
    // unbound even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCheckA = null;
    target.mCheckB = null;
    target.mCheckC = null;
    target.mNextBtn = null;
    target.mFlowTypeSpinner = null;
    target.mFlowPkgSpinner = null;
    target.mFlowTollSpinner = null;
    target.mSmsTypeSpinner = null;
    target.mSmsTollSpinner = null;
    target.mToHandleEdit = null;
    target.mAccessEdit = null;
    target.mVoiceLimitTxt = null;

    // Removing the listeners breaks the link from the kept views back to the activity through the
    // anonymous listeners.
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f08009a.setOnClickListener(null);
    view7f08009a = null;
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
    view7f08009b.setOnClickListener(null);
    view7f08009b = null;
  }
}
