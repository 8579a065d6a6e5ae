/*
 * Inflates the input_view layout and keeps typed references to its ConstraintLayout root and nine
 * descendants, among them a ClearableEditText, a SinglePhoneAutoCompleteText, an inner
 * LinearLayout and three plain Views. Callers get an instance only through inflate or bind. bind
 * resolves every view by id in a fixed order and throws a NullPointerException naming the first
 * that is absent. All nine lookups must succeed, so a layout lacking any one of them, even a line
 * view, cannot be bound with this class.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.input.ClearableEditText;
import com.lorritia.core.ui.widget.input.SinglePhoneAutoCompleteText;

public final class InputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final ClearableEditText editInput;

  @NonNull
  public final SinglePhoneAutoCompleteText editPhone;

  /**
   * Typed only as View: bind checks that the id exists but not its class, so any kind of view
   * satisfies it.
   */
  @NonNull
  public final View inputLine;

  @NonNull
  public final View inputLine2;

  @NonNull
  public final LinearLayout inputRoot;

  @NonNull
  public final TextView inputTitle;

  @NonNull
  public final TextView privacyTips;

  @NonNull
  public final View titleLine;

  private InputViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionBtn,
      @NonNull ClearableEditText editInput, @NonNull SinglePhoneAutoCompleteText editPhone,
      @NonNull View inputLine, @NonNull View inputLine2, @NonNull LinearLayout inputRoot,
      @NonNull TextView inputTitle, @NonNull TextView privacyTips, @NonNull View titleLine) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.editInput = editInput;
    this.editPhone = editPhone;
    this.inputLine = inputLine;
    this.inputLine2 = inputLine2;
    this.inputRoot = inputRoot;
    this.inputTitle = inputTitle;
    this.privacyTips = privacyTips;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when requested; attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block turns every failed lookup into a jump to the shared throw, with id still
    // set to the view that was searched for. For example, a missing input_line2 after input_line
    // succeeds leaves id at R.id.input_line2.
    missingId: {
      id = R.id.action_btn;
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.edit_input;
      ClearableEditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      SinglePhoneAutoCompleteText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.input_line;
      View inputLine = ViewBindings.findChildViewById(rootView, id);
      if (inputLine == null) {
        break missingId;
      }

      id = R.id.input_line2;
      View inputLine2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLine2 == null) {
        break missingId;
      }

      id = R.id.input_root;
      LinearLayout inputRoot = ViewBindings.findChildViewById(rootView, id);
      if (inputRoot == null) {
        break missingId;
      }

      id = R.id.input_title;
      TextView inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.privacy_tips;
      TextView privacyTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyTips == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // All nine views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new InputViewBinding((ConstraintLayout) rootView, actionBtn, editInput, editPhone,
          inputLine, inputLine2, inputRoot, inputTitle, privacyTips, titleLine);
    }
    // getResourceName yields package:type/entry, naming the exact missing id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
