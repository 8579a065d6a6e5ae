/*
 * Binds the captcha_dialog layout, whose root is a MaterialCardView holding an edit field, an
 * image, a progress bar, three text views and two plain views. inflate builds the tree and passes
 * it to bind; bind resolves the eight views in a fixed order and either returns an instance
 * holding all of them or throws a NullPointerException that names the first ID it failed to find.
 * Because the fields are final and set once in the private constructor, a binding is only obtained
 * through these static methods and never changes which views it refers to.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.card.MaterialCardView;

public final class CaptchaDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatEditText captchaEdit;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final ProgressBar loadProgress;

  /**
   * scrollIndicatorDown and xpopupDivider2 are held as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View scrollIndicatorDown;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View xpopupDivider2;

  private CaptchaDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatEditText captchaEdit, @NonNull ImageView captchaImage,
      @NonNull ProgressBar loadProgress, @NonNull View scrollIndicatorDown,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.captchaEdit = captchaEdit;
    this.captchaImage = captchaImage;
    this.loadProgress = loadProgress;
    this.scrollIndicatorDown = scrollIndicatorDown;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptchaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static CaptchaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the root is added to it by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.captcha_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptchaDialogBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in sequence with id updated before each, so on failure id names the
    // missing view; for instance, if tv_cancel and tv_title are both absent, only tv_cancel is
    // reported.
    missingId: {
      id = R.id.captcha_edit;
      AppCompatEditText captchaEdit = ViewBindings.findChildViewById(rootView, id);
      if (captchaEdit == null) {
        break missingId;
      }

      id = R.id.captcha_image;
      ImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.scrollIndicatorDown;
      View scrollIndicatorDown = ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicatorDown == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new CaptchaDialogBinding((MaterialCardView) rootView, captchaEdit, captchaImage,
          loadProgress, scrollIndicatorDown, tvCancel, tvConfirm, tvTitle, xpopupDivider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
