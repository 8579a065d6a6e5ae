/*
 * Connects the dialog's view fields and done button to views found in the inflated layout, and
 * clears them again on unbind. The constructor assigns every field and attaches a click listener
 * that calls the fragment's onClick. unbind reverses both and may run only once.
 */
package com.elnevel.sell.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class IDDataFragment_ViewBinding implements Unbinder {
  private IDDataFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View doneView;

  @UiThread
  public IDDataFragment_ViewBinding(final IDDataFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is absent or the view is not of the expected
    // type.
    target.mHeaderPic = Utils.findRequiredViewAsType(source, R.id.header_pic, "field 'mHeaderPic'", AppCompatImageView.class);
    target.mIndentityCardTxt = Utils.findRequiredViewAsType(source, R.id.indentity_card_txt, "field 'mIndentityCardTxt'", AppCompatTextView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", AppCompatTextView.class);
    target.mGenderTxt = Utils.findRequiredViewAsType(source, R.id.gender_txt, "field 'mGenderTxt'", AppCompatTextView.class);
    target.mBirthdayTxt = Utils.findRequiredViewAsType(source, R.id.birthday_txt, "field 'mBirthdayTxt'", AppCompatTextView.class);
    target.mAddressTxt = Utils.findRequiredViewAsType(source, R.id.address_txt, "field 'mAddressTxt'", AppCompatTextView.class);
    target.mIssuedTxt = Utils.findRequiredViewAsType(source, R.id.issued_txt, "field 'mIssuedTxt'", AppCompatTextView.class);
    target.mDataTxt = Utils.findRequiredViewAsType(source, R.id.data_txt, "field 'mDataTxt'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'onClick'");
    doneView = view;
    // The debouncing listener ignores further clicks until the first has been handled on the main
    // thread, so one double tap does not run onClick twice.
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
    IDDataFragment target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderPic = null;
    target.mIndentityCardTxt = null;
    target.mNameTxt = null;
    target.mGenderTxt = null;
    target.mBirthdayTxt = null;
    target.mAddressTxt = null;
    target.mIssuedTxt = null;
    target.mDataTxt = null;

    // Removing the listener stops the button from keeping the fragment reachable.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
