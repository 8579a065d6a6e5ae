/*
 * Wraps the score_float_view layout, which is a single AppCompatImageButton. That button is both
 * the root and the goScore field, so the two refer to one object. inflate creates it and hands it
 * to bind, which only checks for null and casts.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.lorritia.core.R;

public final class ScoreFloatViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton goScore;

  private ScoreFloatViewBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreFloatViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id is made because the root view is the button itself. A root of another type
    // fails this cast with a ClassCastException.
    AppCompatImageButton goScore = (AppCompatImageButton) rootView;

    return new ScoreFloatViewBinding((AppCompatImageButton) rootView, goScore);
  }
}
