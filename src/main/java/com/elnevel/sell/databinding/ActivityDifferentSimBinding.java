/*
 * Binds the activity_different_sim layout, whose ConstraintLayout root holds ten required views:
 * text fields, an image, a refresh image button, a nested ConstraintLayout, a divider view and a
 * TopBar. inflate builds the tree and calls bind. bind looks up each view by id in field order and
 * stops at the first one that is absent. It then throws a NullPointerException naming that id, so
 * a returned binding has every field set.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityDifferentSimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so any view class under line_view satisfies bind.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView payAmount;

  @NonNull
  public final TextView payInfo;

  /**
   * A second ConstraintLayout inside the root; every lookup in bind still starts at rootView, not
   * at this layout.
   */
  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final TextView payStatusText;

  @NonNull
  public final ImageView qrImage;

  /**
   * An AppCompatImageButton, so a plain ImageButton under refresh_btn fails the cast at its
   * assignment in bind.
   */
  @NonNull
  public final AppCompatImageButton refreshBtn;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView titleTxt;

  /**
   * This TopBar is the com.lorritia.core widget, so the layout's toolbar view must be that class.
   */
  @NonNull
  public final TopBar toolbar;

  /**
   * Arguments are positional and six of them are TextViews, so swapping two in the call from bind
   * compiles but binds the wrong widgets.
   */
  private ActivityDifferentSimBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView,
      @NonNull TextView payAmount, @NonNull TextView payInfo,
      @NonNull ConstraintLayout payLayout, @NonNull TextView payStatusText,
      @NonNull ImageView qrImage, @NonNull AppCompatImageButton refreshBtn,
      @NonNull TextView stateText, @NonNull TextView titleTxt, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.payAmount = payAmount;
    this.payInfo = payInfo;
    this.payLayout = payLayout;
    this.payStatusText = payStatusText;
    this.qrImage = qrImage;
    this.refreshBtn = refreshBtn;
    this.stateText = stateText;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDifferentSimBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDifferentSimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below, so passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_different_sim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDifferentSimBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which is what the error path reports.
    int id;
    // The ten checks run in the order of the fields; the first null skips the rest, so at most one
    // missing id is ever reported.
    missingId: {
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.pay_amount;
      TextView payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.pay_info;
      TextView payInfo = ViewBindings.findChildViewById(rootView, id);
      if (payInfo == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.pay_status_text;
      TextView payStatusText = ViewBindings.findChildViewById(rootView, id);
      if (payStatusText == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatImageButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast fails if the root passed in is not a
      // ConstraintLayout.
      return new ActivityDifferentSimBinding((ConstraintLayout) rootView, lineView, payAmount,
          payInfo, payLayout, payStatusText, qrImage, refreshBtn, stateText, titleTxt, toolbar);
    }
    // Example: if every view up to pay_status_text is found and qr_image is not, id is
    // R.id.qr_image here and the message ends with a name ending in id/qr_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
