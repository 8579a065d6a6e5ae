/*
 * Wraps the more-module layout, whose root is a ConstraintLayout with no child views bound by ID.
 * inflate builds the tree from R.layout.activity_more_module and passes it to bind. bind only
 * checks the root and casts it, so no child lookup can fail.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ActivityMoreModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMoreModuleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_more_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreModuleBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard; it throws before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ActivityMoreModuleBinding((ConstraintLayout) rootView);
  }
}
