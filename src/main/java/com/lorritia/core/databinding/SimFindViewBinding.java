/*
 * Binds the sim_find_view layout, a ConstraintLayout root with two TextViews, an AppCompatEditText
 * and two plain Views. Both inflate overloads end in bind. bind resolves the five children by id
 * in a fixed order and returns the binding only when each one is present; the first absent id is
 * reported in a NullPointerException.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class SimFindViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView findBtn;

  @NonNull
  public final AppCompatEditText findEdit;

  @NonNull
  public final TextView findFactor;

  @NonNull
  public final View findLine;

  @NonNull
  public final View leftLine;

  private SimFindViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView findBtn,
      @NonNull AppCompatEditText findEdit, @NonNull TextView findFactor, @NonNull View findLine,
      @NonNull View leftLine) {
    this.rootView = rootView;
    this.findBtn = findBtn;
    this.findEdit = findEdit;
    this.findFactor = findFactor;
    this.findLine = findLine;
    this.leftLine = leftLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimFindViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimFindViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the root take layout params suited to parent
    // without being added yet. The addView below adds it only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.sim_find_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimFindViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.find_btn;
      TextView findBtn = ViewBindings.findChildViewById(rootView, id);
      if (findBtn == null) {
        break missingId;
      }

      id = R.id.find_edit;
      // findEdit must be an AppCompatEditText or a subclass of it. A plain EditText with this id
      // fails the assignment with a ClassCastException.
      AppCompatEditText findEdit = ViewBindings.findChildViewById(rootView, id);
      if (findEdit == null) {
        break missingId;
      }

      id = R.id.find_factor;
      TextView findFactor = ViewBindings.findChildViewById(rootView, id);
      if (findFactor == null) {
        break missingId;
      }

      id = R.id.find_line;
      // findLine and leftLine are typed as View, so any widget carrying these ids is accepted.
      View findLine = ViewBindings.findChildViewById(rootView, id);
      if (findLine == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      return new SimFindViewBinding((ConstraintLayout) rootView, findBtn, findEdit, findFactor,
          findLine, leftLine);
    }
    // With find_factor missing, the message names find_factor even when find_line and left_line
    // are also missing, because their lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
