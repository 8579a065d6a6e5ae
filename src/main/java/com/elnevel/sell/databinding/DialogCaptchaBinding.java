/*
 * Binds the dialog_captcha layout: a LinearLayout root with cancel and confirm buttons, a text
 * input, an image and a progress bar. inflate creates the tree and passes its root to bind. bind
 * resolves the five children by id one after another. The first absent child ends binding with a
 * NullPointerException carrying its resource name, so a returned binding has all five fields
 * filled.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final TextInputEditText captchaEditText;

  @NonNull
  public final AppCompatImageView captchaImage;

  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final ProgressBar loadingProgress;

  private DialogCaptchaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton cancelBtn,
      @NonNull TextInputEditText captchaEditText, @NonNull AppCompatImageView captchaImage,
      @NonNull AppCompatButton confirmBtn, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.captchaEditText = captchaEditText;
    this.captchaImage = captchaImage;
    this.confirmBtn = confirmBtn;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent shape LayoutParams only. When attachToParent is true, parent
    // must be non-null for the addView below, and the root, not parent, is then passed to bind.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the five lookups fixes which id is reported when several are missing:
    // cancel_btn is checked first and loading_progress last.
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.captcha_edit_text;
      // The field is declared as TextInputEditText, so a plain EditText under this id would
      // compile against the layout but fail at run time.
      TextInputEditText captchaEditText = ViewBindings.findChildViewById(rootView, id);
      if (captchaEditText == null) {
        break missingId;
      }

      id = R.id.captcha_image;
      AppCompatImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      AppCompatButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Cast to LinearLayout; a different root type throws ClassCastException here.
      return new DialogCaptchaBinding((LinearLayout) rootView, cancelBtn, captchaEditText,
          captchaImage, confirmBtn, loadingProgress);
    }
    // For example, if cancel_btn, captcha_edit_text and captcha_image are found but confirm_btn is
    // missing, the message names confirm_btn and loading_progress is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
