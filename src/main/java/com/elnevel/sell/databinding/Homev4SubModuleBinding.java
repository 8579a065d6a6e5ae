/*
 * Binds the homev4_sub_module layout, whose root is a ConstraintLayout holding a top and a bottom
 * LinearLayout. The one-argument inflate builds a detached copy; the three-argument form inflates
 * against an optional parent and attaches only on request. Both pass the new root to bind. bind
 * finds module_bottom and module_top by ID, reuses the root itself as moduleRoot, and throws a
 * NullPointerException naming the first missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev4SubModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout moduleBottom;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout moduleRoot;

  @NonNull
  public final LinearLayout moduleTop;

  private Homev4SubModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout moduleBottom, @NonNull ConstraintLayout moduleRoot,
      @NonNull LinearLayout moduleTop) {
    this.rootView = rootView;
    this.moduleBottom = moduleBottom;
    this.moduleRoot = moduleRoot;
    this.moduleTop = moduleTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev4SubModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Homev4SubModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout parameters without
    // adding the view. Attaching is left to the addView step, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.homev4_sub_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Homev4SubModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.module_bottom;
      LinearLayout moduleBottom = ViewBindings.findChildViewById(rootView, id);
      if (moduleBottom == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout ends in a
      // ClassCastException. This step runs only once module_bottom has been found.
      ConstraintLayout moduleRoot = (ConstraintLayout) rootView;

      id = R.id.module_top;
      LinearLayout moduleTop = ViewBindings.findChildViewById(rootView, id);
      if (moduleTop == null) {
        break missingId;
      }

      return new Homev4SubModuleBinding((ConstraintLayout) rootView, moduleBottom, moduleRoot,
          moduleTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
