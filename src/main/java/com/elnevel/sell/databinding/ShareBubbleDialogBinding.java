/*
 * Binds the share_bubble_dialog layout: a LinearLayout root with a plain line view and four
 * TextView controls for poster, QR code, share and short link. inflate builds the tree and passes
 * it to bind, which resolves the five children by id in a fixed order and throws naming the first
 * missing one instead of returning a partial binding.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ShareBubbleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any widget class carrying the line_view id passes bind without a cast
   * failure.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView posterBtn;

  @NonNull
  public final TextView qrCodeBtn;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView shortLinkBtn;

  private ShareBubbleDialogBinding(@NonNull LinearLayout rootView, @NonNull View lineView,
      @NonNull TextView posterBtn, @NonNull TextView qrCodeBtn, @NonNull TextView shareBtn,
      @NonNull TextView shortLinkBtn) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.posterBtn = posterBtn;
    this.qrCodeBtn = qrCodeBtn;
    this.shareBtn = shareBtn;
    this.shortLinkBtn = shortLinkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBubbleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBubbleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens by addView, so attachToParent
    // true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.share_bubble_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBubbleDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, jump out with its id and report it below.
    int id;
    missingId: {
      // Order is fixed from line_view to short_link_btn; if qr_code_btn and share_btn are both
      // absent, the message names qr_code_btn because the block is left at that first null.
      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.poster_btn;
      TextView posterBtn = ViewBindings.findChildViewById(rootView, id);
      if (posterBtn == null) {
        break missingId;
      }

      id = R.id.qr_code_btn;
      TextView qrCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.short_link_btn;
      TextView shortLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (shortLinkBtn == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five children are found, so a root of another
      // type throws a ClassCastException here.
      return new ShareBubbleDialogBinding((LinearLayout) rootView, lineView, posterBtn, qrCodeBtn,
          shareBtn, shortLinkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
