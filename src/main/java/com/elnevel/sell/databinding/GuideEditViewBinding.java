/*
 * Gives typed access to the guide_edit_view layout, whose root LinearLayout is the one view it
 * binds. Inflation always goes through bind, which checks the view for null and casts it.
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

public final class GuideEditViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idEditView;

  private GuideEditViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idEditView) {
    this.rootView = rootView;
    this.idEditView = idEditView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_edit_view, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideEditViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // idEditView is the root view itself rather than a child, so both fields point to the same
    // LinearLayout.
    LinearLayout idEditView = (LinearLayout) rootView;

    return new GuideEditViewBinding((LinearLayout) rootView, idEditView);
  }
}
