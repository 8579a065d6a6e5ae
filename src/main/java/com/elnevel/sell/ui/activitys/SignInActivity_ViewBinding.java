package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View view2131624334;

  private View view2131624985;

  private View view2131624588;

  private View view2131625460;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.mUnameEdit = Utils.findRequiredViewAsType(source, R.id.uname_edit, "field 'mUnameEdit'", AppCompatEditText.class);
    target.mUpassEdit = Utils.findRequiredViewAsType(source, R.id.upass_edit, "field 'mUpassEdit'", AppCompatEditText.class);
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'mCodeEdit'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'onViewClicked'");
    target.mCodeBtn = Utils.castView(view, R.id.code_btn, "field 'mCodeBtn'", AppCompatButton.class);
    view2131624334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNetworkBtn = Utils.findRequiredViewAsType(source, R.id.network_btn, "field 'mNetworkBtn'", AppCompatButton.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    view2131624985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "method 'onViewClicked'");
    view2131624588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_pwd, "method 'onViewClicked'");
    view2131625460 = view;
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
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnameEdit = null;
    target.mUpassEdit = null;
    target.mCodeEdit = null;
    target.mCodeBtn = null;
    target.mNetworkBtn = null;

    view2131624334.setOnClickListener(null);
    view2131624334 = null;
    view2131624985.setOnClickListener(null);
    view2131624985 = null;
    view2131624588.setOnClickListener(null);
    view2131624588 = null;
    view2131625460.setOnClickListener(null);
    view2131625460 = null;
  }
}
