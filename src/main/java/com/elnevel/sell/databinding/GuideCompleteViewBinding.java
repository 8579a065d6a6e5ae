/*
 * Gives typed access to the guide_complete_view layout, whose root LinearLayout is the only view
 * it exposes. Both inflate overloads end in bind, which can also wrap a view that was inflated
 * elsewhere.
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

public final class GuideCompleteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idCompleteView;

  private GuideCompleteViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idCompleteView) {
    this.rootView = rootView;
    this.idCompleteView = idCompleteView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideCompleteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideCompleteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_complete_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideCompleteViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bound view, so idCompleteView and getRoot() return the same object. A
    // root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout idCompleteView = (LinearLayout) rootView;

    return new GuideCompleteViewBinding((LinearLayout) rootView, idCompleteView);
  }
}
