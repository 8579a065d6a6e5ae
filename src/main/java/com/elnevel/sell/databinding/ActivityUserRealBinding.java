/*
 * Binds the activity_user_real layout to typed references for its views. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up five required children by id and
 * hands them, with the root, to the private constructor. A missing child makes bind throw instead
 * of returning, so every field of a returned instance is non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * All fields are final and set once by the private constructor, so an instance is a fixed set of
 * references into one inflated tree.
 */
public final class ActivityUserRealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView inputEmpCode;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final VerifiedView verifiedView;

  private ActivityUserRealBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView inputEmpCode, @NonNull InputView inputPhone,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.inputEmpCode = inputEmpCode;
    this.inputPhone = inputPhone;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserRealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserRealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_user_real, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserRealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the first missing view and
    // skips the rest. If input_emp_code is found but input_phone is not, the message names
    // input_phone and submit_btn is never searched.
    missingId: {
      id = R.id.input_emp_code;
      InputView inputEmpCode = ViewBindings.findChildViewById(rootView, id);
      if (inputEmpCode == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // The unchecked cast raises ClassCastException when the layout's root is not a
      // ConstraintLayout, even after all five lookups succeed.
      return new ActivityUserRealBinding((ConstraintLayout) rootView, inputEmpCode, inputPhone,
          submitBtn, topbar, verifiedView);
    }
    // Reached only through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
