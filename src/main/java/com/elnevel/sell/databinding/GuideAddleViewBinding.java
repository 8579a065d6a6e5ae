/*
 * Binds the guide_addle_view layout, whose root LinearLayout is also its only named view. bind
 * does no child lookup: both fields refer to the same root object.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class GuideAddleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idAddleView;

  private GuideAddleViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idAddleView) {
    this.rootView = rootView;
    this.idAddleView = idAddleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideAddleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideAddleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_addle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideAddleViewBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts below and produce a binding holding
    // nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    LinearLayout idAddleView = (LinearLayout) rootView;

    return new GuideAddleViewBinding((LinearLayout) rootView, idAddleView);
  }
}
