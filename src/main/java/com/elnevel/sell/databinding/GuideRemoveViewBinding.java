/*
 * Gives typed access to the guide_remove_view layout, whose root LinearLayout is also its single
 * exposed field. Inflation and direct binding both end in bind.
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

public final class GuideRemoveViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idRemoveView;

  private GuideRemoveViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idRemoveView) {
    this.rootView = rootView;
    this.idRemoveView = idRemoveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideRemoveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideRemoveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params and leaves the single
    // attach to the addView call below.
    View root = inflater.inflate(R.layout.guide_remove_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideRemoveViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: idRemoveView is the root cast once more, so it equals
    // getRoot().
    LinearLayout idRemoveView = (LinearLayout) rootView;

    return new GuideRemoveViewBinding((LinearLayout) rootView, idRemoveView);
  }
}
