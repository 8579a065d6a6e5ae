/*
 * Binds an agreement-dialog layout whose root is a ConstraintLayout holding a NestedScrollView, a
 * LinearLayout, two TextViews and a plain divider View. inflate builds the tree from the layout
 * resource and passes it to bind. bind checks each required child ID in turn and either returns
 * the binding or throws, naming the first missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class MainAgreementDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it from a cast of the root, because child lookups never
   * match the root itself.
   */
  @NonNull
  public final ConstraintLayout agreementDialogRoot;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final NestedScrollView messageScroll;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View xpopupDivider2;

  private MainAgreementDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout agreementDialogRoot, @NonNull LinearLayout botLayout,
      @NonNull NestedScrollView messageScroll, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.agreementDialogRoot = agreementDialogRoot;
    this.botLayout = botLayout;
    this.messageScroll = messageScroll;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_agreement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAgreementDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is checked.
      ConstraintLayout agreementDialogRoot = (ConstraintLayout) rootView;

      // Each lookup sets id first, so a break leaves the failing ID for the message. The order is
      // bot_layout, message_scroll, tv_cancel, tv_confirm, xpopup_divider2, and only the first
      // absent one is reported.
      id = R.id.bot_layout;
      // The lookup searches descendants only. A view found under this ID but of another class
      // fails with ClassCastException here.
      LinearLayout botLayout = ViewBindings.findChildViewById(rootView, id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.message_scroll;
      NestedScrollView messageScroll = ViewBindings.findChildViewById(rootView, id);
      if (messageScroll == null) {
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

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      return new MainAgreementDialogBinding((ConstraintLayout) rootView, agreementDialogRoot,
          botLayout, messageScroll, tvCancel, tvConfirm, xpopupDivider2);
    }
    // For example, if message_scroll is absent, the block exits there, id holds that ID, and the
    // exception names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
