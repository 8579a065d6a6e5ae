/*
 * Turns the add_multiple_pkg layout into typed references: inflate builds the view tree from that
 * layout and hands its root to bind, which fetches five views in a fixed order and wraps them with
 * the ConstraintLayout root. Lookups stop at the first absent ID, so a layout lacking both
 * item_pkg and sim_btn is reported as missing item_pkg only.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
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

public final class AddMultiplePkgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView itemPhone;

  @NonNull
  public final TextView itemPkg;

  @NonNull
  public final TextView itemPreFee;

  @NonNull
  public final TextView simBtn;

  private AddMultiplePkgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView itemPhone,
      @NonNull TextView itemPkg, @NonNull TextView itemPreFee, @NonNull TextView simBtn) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.itemPhone = itemPhone;
    this.itemPkg = itemPkg;
    this.itemPreFee = itemPreFee;
    this.simBtn = simBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMultiplePkgBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: inflates with a null parent and never attaches, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static AddMultiplePkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from that parent, while
    // attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.add_multiple_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMultiplePkgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_pkg;
      TextView itemPkg = ViewBindings.findChildViewById(rootView, id);
      if (itemPkg == null) {
        break missingId;
      }

      id = R.id.item_pre_fee;
      TextView itemPreFee = ViewBindings.findChildViewById(rootView, id);
      if (itemPreFee == null) {
        break missingId;
      }

      id = R.id.sim_btn;
      TextView simBtn = ViewBindings.findChildViewById(rootView, id);
      if (simBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast of rootView to ConstraintLayout
      // throws ClassCastException for any other root type.
      return new AddMultiplePkgBinding((ConstraintLayout) rootView, infoLayout, itemPhone, itemPkg,
          itemPreFee, simBtn);
    }
    // getResourceName gives the full package:type/entry form of the ID that failed, which becomes
    // part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
