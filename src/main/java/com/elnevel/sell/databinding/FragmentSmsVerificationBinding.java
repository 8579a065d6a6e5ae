/*
 * Binds the fragment_sms_verification layout to typed references to its root and five child views.
 * Both inflate overloads build the view tree and end in bind. bind looks up each child by id, and
 * the private constructor stores the results in final fields. Callers that already hold an
 * inflated tree can call bind directly. Either path fails the same way when a child is absent: a
 * NullPointerException that names the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentSmsVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText codeEdit;

  @NonNull
  public final AppCompatTextView phoneNumber;

  @NonNull
  public final AppCompatButton validateBtn;

  @NonNull
  public final AppCompatButton validateCancelBtn;

  @NonNull
  public final AppCompatButton validateOkBtn;

  private FragmentSmsVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText codeEdit, @NonNull AppCompatTextView phoneNumber,
      @NonNull AppCompatButton validateBtn, @NonNull AppCompatButton validateCancelBtn,
      @NonNull AppCompatButton validateOkBtn) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.phoneNumber = phoneNumber;
    this.validateBtn = validateBtn;
    this.validateCancelBtn = validateCancelBtn;
    this.validateOkBtn = validateOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, because inflate(...,
    // true) would return the parent rather than the layout root, and bind needs the root. A
    // non-null parent still supplies layout params for the root. Passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_sms_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the failed lookup, skips the return and
    // reaches the throw. Lookups run in order and stop at the first null, so only one absent view
    // is reported. For example, if code_edit is found but phone_number is not, id is
    // R.id.phone_number.
    missingId: {
      id = R.id.code_edit;
      AppCompatEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.phone_number;
      AppCompatTextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.validate_btn;
      AppCompatButton validateBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateBtn == null) {
        break missingId;
      }

      id = R.id.validate_cancel_btn;
      AppCompatButton validateCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateCancelBtn == null) {
        break missingId;
      }

      id = R.id.validate_ok_btn;
      AppCompatButton validateOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (validateOkBtn == null) {
        break missingId;
      }

      // The view passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentSmsVerificationBinding((LinearLayout) rootView, codeEdit, phoneNumber,
          validateBtn, validateCancelBtn, validateOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
