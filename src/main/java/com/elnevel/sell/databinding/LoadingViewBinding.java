/*
 * Wraps a layout whose top-level view is itself a ProgressBar. The binding's root and its single
 * public view are therefore the same object. inflate builds the view, and bind checks it and wraps
 * it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  /**
   * This is the same instance as rootView, because the layout has no child views to look up.
   */
  @NonNull
  public final ProgressBar loadingBar;

  private LoadingViewBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root's layout attributes resolve against parent;
    // the view is attached afterwards only when asked. attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ProgressBar loadingBar = (ProgressBar) rootView;

    return new LoadingViewBinding((ProgressBar) rootView, loadingBar);
  }
}
