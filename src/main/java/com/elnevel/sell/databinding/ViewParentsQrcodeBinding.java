/*
 * Wraps the view_parents_qrcode layout in typed fields, so callers reach its close button, QR
 * image, save button, screenshot group and texts without looking them up by hand. Both inflate
 * overloads build the view tree and pass it to bind, which finds each child by id and creates the
 * object only when all seven exist. getRoot returns that same root view.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ViewParentsQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final Group screenshotGroup;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields is ever
   * null.
   */
  private ViewParentsQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull View lineView, @NonNull ImageView qrCode, @NonNull AppCompatButton saveBtn,
      @NonNull Group screenshotGroup, @NonNull TextView tipsText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.lineView = lineView;
    this.qrCode = qrCode;
    this.saveBtn = saveBtn;
    this.screenshotGroup = screenshotGroup;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParentsQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater neither attaches the root nor gives it layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewParentsQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only shapes the root's layout params; the
    // addView below does the actual attaching.
    View root = inflater.inflate(R.layout.view_parents_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewParentsQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view. For example,
    // a layout without title_text passes six checks and exits with id set to R.id.title_text.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.screenshot_group;
      Group screenshotGroup = ViewBindings.findChildViewById(rootView, id);
      if (screenshotGroup == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the layout's root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ViewParentsQrcodeBinding((ConstraintLayout) rootView, closeBtn, lineView, qrCode,
          saveBtn, screenshotGroup, tipsText, titleText);
    }
    // Reached only through a break, and it puts the resource name rather than the raw integer into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
