package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class ChangingCardActivity_ViewBinding implements Unbinder {
  private ChangingCardActivity target;

  private View view2131624334;

  private View view2131625762;

  private View view2131624306;

  @UiThread
  public ChangingCardActivity_ViewBinding(ChangingCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangingCardActivity_ViewBinding(final ChangingCardActivity target, View source) {
    this.target = target;

    View view;
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'mCodeBtn' and method 'onClick'");
    target.mCodeBtn = Utils.castView(view, R.id.code_btn, "field 'mCodeBtn'", AppCompatButton.class);
    view2131624334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_btn, "field 'mVerifyBtn' and method 'onClick'");
    target.mVerifyBtn = Utils.castView(view, R.id.verify_btn, "field 'mVerifyBtn'", AppCompatButton.class);
    view2131625762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_btn, "field 'mCardBtn' and method 'onClick'");
    target.mCardBtn = Utils.castView(view, R.id.card_btn, "field 'mCardBtn'", AppCompatButton.class);
    view2131624306 = view;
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
    ChangingCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCode = null;
    target.mEditPhone = null;
    target.mCodeBtn = null;
    target.mVerifyBtn = null;
    target.mCardBtn = null;

    view2131624334.setOnClickListener(null);
    view2131624334 = null;
    view2131625762.setOnClickListener(null);
    view2131625762 = null;
    view2131624306.setOnClickListener(null);
    view2131624306 = null;
  }
}
