/*
 * Binds a password-change form to a ChangePassActivity. The form has three edit fields, for the
 * old password, the new one and the repeated new one, each inside its TextInputLayout wrapper. It
 * also has a completion button whose click calls the activity's onClick. Binding runs once on the
 * UI thread. unbind clears every field and the button's listener, and it throws if called a second
 * time.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  private View completeBtnView;

  @UiThread
  public ChangePassActivity_ViewBinding(ChangePassActivity target) {
    // The decor view is searched, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassActivity_ViewBinding(final ChangePassActivity target, View source) {
    this.target = target;

    View view;
    target.mOldpassEdit = Utils.findRequiredViewAsType(source, R.id.oldpass_edit, "field 'mOldpassEdit'", AppCompatEditText.class);
    target.mOldpassWrapper = Utils.findRequiredViewAsType(source, R.id.oldpass_wrapper, "field 'mOldpassWrapper'", TextInputLayout.class);
    target.mNewpassEdit = Utils.findRequiredViewAsType(source, R.id.newpass_edit, "field 'mNewpassEdit'", AppCompatEditText.class);
    target.mNewpassWrapper = Utils.findRequiredViewAsType(source, R.id.newpass_wrapper, "field 'mNewpassWrapper'", TextInputLayout.class);
    target.mReNewpassEdit = Utils.findRequiredViewAsType(source, R.id.re_newpass_edit, "field 'mReNewpassEdit'", AppCompatEditText.class);
    target.mReNewpassWrapper = Utils.findRequiredViewAsType(source, R.id.re_newpass_wrapper, "field 'mReNewpassWrapper'", TextInputLayout.class);
    // The button view is looked up once and then cast. A view with this id that is not a Button
    // fails the cast, and the quoted field name appears in the error.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onClick'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    completeBtnView = view;
    // Debouncing drops a second tap that comes at once, so onClick is not started twice by a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of dropping references
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldpassEdit = null;
    target.mOldpassWrapper = null;
    target.mNewpassEdit = null;
    target.mNewpassWrapper = null;
    target.mReNewpassEdit = null;
    target.mReNewpassWrapper = null;
    target.mCompleteBtn = null;

    // The listener is detached so the button no longer holds the activity through the anonymous
    // handler.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
