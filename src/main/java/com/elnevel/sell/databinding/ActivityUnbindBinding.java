/*
 * Holds typed references to the five views of the activity_unbind layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate that layout and hand its root to bind. bind
 * checks code_btn, code_edit, phone_edit, toolbar and unbind_btn in that order. It builds the
 * holder only if all five exist, and otherwise throws with the name of the first absent id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.ClearSpacesEditText;

public final class ActivityUnbindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton codeBtn;

  @NonNull
  public final AppCompatEditText codeEdit;

  /**
   * Must be a ClearSpacesEditText or a subclass in the layout; an ordinary edit text under
   * phone_edit fails in bind with ClassCastException.
   */
  @NonNull
  public final ClearSpacesEditText phoneEdit;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final AppCompatButton unbindBtn;

  private ActivityUnbindBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton codeBtn, @NonNull AppCompatEditText codeEdit,
      @NonNull ClearSpacesEditText phoneEdit, @NonNull TopBar toolbar,
      @NonNull AppCompatButton unbindBtn) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.codeEdit = codeEdit;
    this.phoneEdit = phoneEdit;
    this.toolbar = toolbar;
    this.unbindBtn = unbindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnbindBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnbindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root rather than the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_unbind, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnbindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only unbind_btn absent, four lookups pass before the block exits, and the message
      // names unbind_btn.
      id = R.id.code_btn;
      AppCompatButton codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.code_edit;
      AppCompatEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      ClearSpacesEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unbind_btn;
      AppCompatButton unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast requires a ConstraintLayout.
      return new ActivityUnbindBinding((ConstraintLayout) rootView, codeBtn, codeEdit, phoneEdit,
          toolbar, unbindBtn);
    }
    // getResourceName turns the failed id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
