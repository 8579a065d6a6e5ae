/*
 * Wraps the activity_change_pass layout, whose root is a LinearLayout holding a completion button,
 * three InputView fields and a top bar. Both inflate overloads lead to bind. bind looks up the
 * five children in order, throws on the first absent one, and otherwise builds the binding around
 * the cast root.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.InputView;

public final class ActivityChangePassBinding implements ViewBinding {
  /**
   * Unlike most of the bindings alongside it, this root is a LinearLayout, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton completeBtn;

  @NonNull
  public final InputView newpassEdit;

  @NonNull
  public final InputView oldpassEdit;

  @NonNull
  public final InputView reNewpassEdit;

  @NonNull
  public final TopBar topbar;

  /**
   * Private, so only bind builds instances. The three InputView parameters share a type, so their
   * order must match the call in bind.
   */
  private ActivityChangePassBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton completeBtn, @NonNull InputView newpassEdit,
      @NonNull InputView oldpassEdit, @NonNull InputView reNewpassEdit, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.completeBtn = completeBtn;
    this.newpassEdit = newpassEdit;
    this.oldpassEdit = oldpassEdit;
    this.reNewpassEdit = reNewpassEdit;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the layout root, and a given parent still supplies
    // LayoutParams. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is complete_btn, newpass_edit, oldpass_edit, re_newpass_edit, topbar. With both
   * oldpass_edit and topbar absent, oldpass_edit is the one reported.
   */
  @NonNull
  public static ActivityChangePassBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_btn;
      AppCompatButton completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.newpass_edit;
      InputView newpassEdit = ViewBindings.findChildViewById(rootView, id);
      if (newpassEdit == null) {
        break missingId;
      }

      id = R.id.oldpass_edit;
      InputView oldpassEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldpassEdit == null) {
        break missingId;
      }

      id = R.id.re_newpass_edit;
      InputView reNewpassEdit = ViewBindings.findChildViewById(rootView, id);
      if (reNewpassEdit == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // All five children are found before this cast, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityChangePassBinding((LinearLayout) rootView, completeBtn, newpassEdit,
          oldpassEdit, reNewpassEdit, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
