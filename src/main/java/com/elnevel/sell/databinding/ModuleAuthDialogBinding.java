/*
 * Binds a dialog layout rooted at a ConstraintLayout that holds two InputViews, four TextViews and
 * a plain line View. inflate builds it from the layout resource. bind checks the seven required
 * child IDs in order and returns a populated binding, or throws with the resource name of the
 * first missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class ModuleAuthDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot and not exposed as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authedTxt;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final View confirmLine;

  @NonNull
  public final InputView inputPhone;

  @NonNull
  public final InputView inputSms;

  @NonNull
  public final TextView smsResText;

  @NonNull
  public final TextView titleText;

  private ModuleAuthDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authedTxt, @NonNull TextView confirmBtn, @NonNull View confirmLine,
      @NonNull InputView inputPhone, @NonNull InputView inputSms, @NonNull TextView smsResText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.authedTxt = authedTxt;
    this.confirmBtn = confirmBtn;
    this.confirmLine = confirmLine;
    this.inputPhone = inputPhone;
    this.inputSms = inputSms;
    this.smsResText = smsResText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAuthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleAuthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout attributes resolve against parent, but attaching is left to the check
    // below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.module_auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleAuthDialogBinding bind(@NonNull View rootView) {
    // Set before every lookup, so a break leaves it holding the unresolved ID.
    int id;
    missingId: {
      // Lookups go in the listed order and stop at the first miss. For example, with authed_txt
      // and confirm_btn present but confirm_line absent, input_phone and later IDs are never
      // searched.
      id = R.id.authed_txt;
      TextView authedTxt = ViewBindings.findChildViewById(rootView, id);
      if (authedTxt == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirm_line;
      View confirmLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmLine == null) {
        break missingId;
      }

      id = R.id.input_phone;
      // The generic lookup casts to InputView, so a different view class under this ID fails with
      // ClassCastException rather than a missing-ID error.
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_sms;
      InputView inputSms = ViewBindings.findChildViewById(rootView, id);
      if (inputSms == null) {
        break missingId;
      }

      id = R.id.sms_res_text;
      TextView smsResText = ViewBindings.findChildViewById(rootView, id);
      if (smsResText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only here, after all seven children were found, so a wrong root type
      // surfaces as ClassCastException and not as a missing-ID error.
      return new ModuleAuthDialogBinding((ConstraintLayout) rootView, authedTxt, confirmBtn,
          confirmLine, inputPhone, inputSms, smsResText, titleText);
    }
    // getResourceName yields the ID in package:type/entry form, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
