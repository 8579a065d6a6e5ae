/*
 * Binds child_question_radio, whose root view is a single RadioButton; inflate builds it and bind
 * wraps it without any ID lookups.
 */
package com.elnevel.sell.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ChildQuestionRadioBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * Same RadioButton object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final RadioButton questionRadio;

  private ChildQuestionRadioBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton questionRadio) {
    this.rootView = rootView;
    this.questionRadio = questionRadio;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildQuestionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressLint("InflateParams")
  @NonNull
  public static ChildQuestionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, supplies layout params for the root; the button is added to parent
    // only through addView, which requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.child_question_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildQuestionRadioBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is some other view type.
    RadioButton questionRadio = (RadioButton) rootView;

    return new ChildQuestionRadioBinding((RadioButton) rootView, questionRadio);
  }
}
