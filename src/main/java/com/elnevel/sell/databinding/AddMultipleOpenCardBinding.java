/*
 * Turns the add_multiple_open_card layout into typed references: inflate builds the tree and
 * passes its root to bind, which finds four views below it by ID and keeps them, with the
 * ConstraintLayout root, in an immutable instance. bind can also be called alone on a tree that
 * already exists, provided its root is a ConstraintLayout and every ID is present.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.input.InputView;

public final class AddMultipleOpenCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputView addEnd7View;

  @NonNull
  public final InputView addInputPhone;

  @NonNull
  public final AppCompatImageButton deleteBtn;

  @NonNull
  public final View line;

  private AddMultipleOpenCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView addEnd7View, @NonNull InputView addInputPhone,
      @NonNull AppCompatImageButton deleteBtn, @NonNull View line) {
    this.rootView = rootView;
    this.addEnd7View = addEnd7View;
    this.addInputPhone = addInputPhone;
    this.deleteBtn = deleteBtn;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMultipleOpenCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static AddMultipleOpenCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout params to the root, and addView
    // attaches it below, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_multiple_open_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMultipleOpenCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view's ID,
    // which the code after the block turns into a resource name for the error message.
    missingId: {
      id = R.id.add_end7_view;
      InputView addEnd7View = ViewBindings.findChildViewById(rootView, id);
      if (addEnd7View == null) {
        break missingId;
      }

      id = R.id.add_input_phone;
      InputView addInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (addInputPhone == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      AppCompatImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new AddMultipleOpenCardBinding((ConstraintLayout) rootView, addEnd7View, addInputPhone,
          deleteBtn, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
