/*
 * Binds the home_float_button layout, a LinearLayout root that holds the ic_float_image image
 * view. inflate creates the tree and passes it to bind. bind finds that image by id or throws a
 * NullPointerException naming the id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class HomeFloatButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icFloatImage;

  private HomeFloatButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView icFloatImage) {
    this.rootView = rootView;
    this.icFloatImage = icFloatImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params and stays detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_float_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFloatButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ic_float_image;
      ImageView icFloatImage = ViewBindings.findChildViewById(rootView, id);
      if (icFloatImage == null) {
        break missingId;
      }

      // The cast to LinearLayout matches the return type of getRoot; a root of any other type
      // fails here with ClassCastException.
      return new HomeFloatButtonBinding((LinearLayout) rootView, icFloatImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
