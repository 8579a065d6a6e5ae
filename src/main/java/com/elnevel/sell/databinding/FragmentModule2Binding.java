/*
 * Binds the fragment_module2 layout, exposing its ConstraintLayout root, a LinearProgressIndicator
 * and a RecyclerView as final fields. The inflate overloads create the tree and pass it to bind,
 * which looks up both children in a fixed order and either returns a fully filled binding or
 * throws.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentModule2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator linearIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentModule2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator linearIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linearIndicator = linearIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModule2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModule2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_module2, parent, false);
    // Callers passing true must also pass a non-null parent, since the view is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModule2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The indicator is checked first, so when both views are absent the error names
      // linear_indicator.
      id = R.id.linear_indicator;
      LinearProgressIndicator linearIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentModule2Binding((ConstraintLayout) rootView, linearIndicator, recyclerView);
    }
    // Reached only through a break; getResourceName turns the saved int id into a readable
    // resource name for the message, for example one ending in id/recycler_view when only the list
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
