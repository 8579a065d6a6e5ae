/*
 * Wraps the xyb_child_view layout, a ConstraintLayout holding one AppCompatCheckBox, in a binding
 * object. inflate builds the tree and bind looks up check_view, failing if that view is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class XybChildViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkView;

  /**
   * Being private, this leaves bind as the one way to get an instance, so checkView is always the
   * non-null box that was found.
   */
  private XybChildViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkView) {
    this.rootView = rootView;
    this.checkView = checkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XybChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XybChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; when attaching is asked for, the addView call
    // below does it.
    View root = inflater.inflate(R.layout.xyb_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XybChildViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    // With a single required view, the block either returns the binding or falls through to the
    // exception naming check_view's resource.
    missingId: {
      id = R.id.check_view;
      AppCompatCheckBox checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      return new XybChildViewBinding((ConstraintLayout) rootView, checkView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
