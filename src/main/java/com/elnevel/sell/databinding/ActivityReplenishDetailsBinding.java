/*
 * Binds the eleven child views of the activity_replenish_details layout to typed final fields:
 * status and identifier text views, four plain divider-typed views, two AppCompatButtons and the
 * top bar. inflate inflates the layout, optionally attaches it to a parent, then delegates to
 * bind. bind looks the ids up one at a time in a fixed order and constructs the object only when
 * all are present. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityReplenishDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView handleStatusText;

  @NonNull
  public final TextView iccidText;

  /**
   * line1 to line4 are typed only as View, so a view of any class carrying these ids satisfies the
   * lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final AppCompatButton replenishBtn;

  @NonNull
  public final AppCompatButton stopBtn;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView verifiedStatusText;

  private ActivityReplenishDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView handleStatusText, @NonNull TextView iccidText, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull TextView phoneText,
      @NonNull AppCompatButton replenishBtn, @NonNull AppCompatButton stopBtn,
      @NonNull TopBar topbar, @NonNull TextView verifiedStatusText) {
    this.rootView = rootView;
    this.handleStatusText = handleStatusText;
    this.iccidText = iccidText;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.phoneText = phoneText;
    this.replenishBtn = replenishBtn;
    this.stopBtn = stopBtn;
    this.topbar = topbar;
    this.verifiedStatusText = verifiedStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplenishDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplenishDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attachToRoot is false. Attaching happens in the
    // next step and calls parent.addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_replenish_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after attaching, so a layout missing an id can throw with its root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReplenishDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // Each break jumps past the constructor call with id still set to the failed lookup. Returning
    // from inside is the only normal exit from this block.
    missingId: {
      id = R.id.handle_status_text;
      TextView handleStatusText = ViewBindings.findChildViewById(rootView, id);
      if (handleStatusText == null) {
        break missingId;
      }

      id = R.id.iccid_text;
      TextView iccidText = ViewBindings.findChildViewById(rootView, id);
      if (iccidText == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.replenish_btn;
      // The variable's type drives the cast inside findChildViewById. A view with this id that is
      // not an AppCompatButton throws ClassCastException here.
      AppCompatButton replenishBtn = ViewBindings.findChildViewById(rootView, id);
      if (replenishBtn == null) {
        break missingId;
      }

      id = R.id.stop_btn;
      AppCompatButton stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.verified_status_text;
      TextView verifiedStatusText = ViewBindings.findChildViewById(rootView, id);
      if (verifiedStatusText == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityReplenishDetailsBinding((ConstraintLayout) rootView, handleStatusText,
          iccidText, line1, line2, line3, line4, phoneText, replenishBtn, stopBtn, topbar,
          verifiedStatusText);
    }
    // Example: with handle_status_text, iccid_text, line1 and line2 found but line3 absent, the
    // fifth check breaks with id = R.id.line3. The message then ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
