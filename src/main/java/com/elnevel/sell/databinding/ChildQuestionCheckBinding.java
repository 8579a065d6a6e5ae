/*
 * Binds child_question_check, a layout whose root is itself a CheckBox, so the binding holds one
 * view under two names.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ChildQuestionCheckBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * Refers to the same CheckBox object as rootView, so anything done through it acts on the view
   * getRoot() returns.
   */
  @NonNull
  public final CheckBox questionRadio;

  private ChildQuestionCheckBinding(@NonNull CheckBox rootView, @NonNull CheckBox questionRadio) {
    this.rootView = rootView;
    this.questionRadio = questionRadio;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildQuestionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static ChildQuestionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_question_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildQuestionCheckBinding bind(@NonNull View rootView) {
    // bind looks nothing up by ID, so its only failure checks are this explicit null test and the
    // cast below, which throws ClassCastException when the root is not a CheckBox.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox questionRadio = (CheckBox) rootView;

    return new ChildQuestionCheckBinding((CheckBox) rootView, questionRadio);
  }
}
