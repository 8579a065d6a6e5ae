/*
 * Binds view_sinaheader, a LinearLayout root with an ImageView at iv_arrow, a ProgressBar at
 * iv_loading and a TextView at tv. bind finds these three in that order and returns a binding only
 * when all exist.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ViewSinaheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ProgressBar ivLoading;

  @NonNull
  public final TextView tv;

  private ViewSinaheaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ProgressBar ivLoading, @NonNull TextView tv) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivLoading = ivLoading;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSinaheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSinaheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent, if any, only supplies layout params until the addView
    // below runs.
    View root = inflater.inflate(R.layout.view_sinaheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSinaheaderBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the exception after the block reports the first child not
    // found.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      // ivLoading is typed as a ProgressBar, so the view under iv_loading must be one; any other
      // type throws ClassCastException at this assignment.
      ProgressBar ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Reached only when all three were found; the cast then requires the root to be a
      // LinearLayout.
      return new ViewSinaheaderBinding((LinearLayout) rootView, ivArrow, ivLoading, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
