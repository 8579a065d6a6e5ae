/*
 * Holds typed references to the nine views of the activity_transfer2 layout under a
 * ConstraintLayout root. The inflate overloads inflate the layout unattached, optionally add it to
 * the parent, and pass the root to bind; bind can also take a root inflated elsewhere. bind checks
 * each id in turn. It constructs the holder only when all nine are present, and otherwise throws
 * with the name of the first id not found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class ActivityTransfer2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView depositFeeText;

  @NonNull
  public final InputView inputPhone;

  /**
   * Typed as plain View, like line, so bind accepts any view class under this id and only checks
   * that it exists.
   */
  @NonNull
  public final View layoutLine;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final TextView verPhoneResView;

  /**
   * The lookup for this field requires the view under verified_view to be a VerifiedView or a
   * subclass; any other class fails in bind with ClassCastException.
   */
  @NonNull
  public final VerifiedView verifiedView;

  private ActivityTransfer2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView depositFeeText, @NonNull InputView inputPhone, @NonNull View layoutLine,
      @NonNull View line, @NonNull LinearLayout phoneLayout, @NonNull AppCompatButton submitBtn,
      @NonNull TopBar toolbar, @NonNull TextView verPhoneResView,
      @NonNull VerifiedView verifiedView) {
    this.rootView = rootView;
    this.depositFeeText = depositFeeText;
    this.inputPhone = inputPhone;
    this.layoutLine = layoutLine;
    this.line = line;
    this.phoneLayout = phoneLayout;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.verPhoneResView = verPhoneResView;
    this.verifiedView = verifiedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransfer2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no container layout params and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransfer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the layout root, not the parent, so bind
    // inspects the right tree.
    View root = inflater.inflate(R.layout.activity_transfer2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransfer2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the message: with deposit_fee_text present and both line and toolbar
      // absent, the exception reports line.
      id = R.id.deposit_fee_text;
      TextView depositFeeText = ViewBindings.findChildViewById(rootView, id);
      if (depositFeeText == null) {
        break missingId;
      }

      id = R.id.input_phone;
      InputView inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.layout_line;
      // The type is not narrowed here, so this check fails only when no view carries the id.
      View layoutLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLine == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ver_phone_res_view;
      TextView verPhoneResView = ViewBindings.findChildViewById(rootView, id);
      if (verPhoneResView == null) {
        break missingId;
      }

      id = R.id.verified_view;
      VerifiedView verifiedView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedView == null) {
        break missingId;
      }

      // All nine views exist at this point; the root cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityTransfer2Binding((ConstraintLayout) rootView, depositFeeText, inputPhone,
          layoutLine, line, phoneLayout, submitBtn, toolbar, verPhoneResView, verifiedView);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
