/*
 * Exposes the item_problem_image layout, a ConstraintLayout with a delete image and a main image,
 * through final fields. inflate builds the view tree and delegates to bind. bind finds both images
 * by id and returns a holder only when neither is missing; otherwise it throws with the missing
 * resource name.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemProblemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although named as a button, the field is typed ImageView, matching the type bind assigns it
   * from.
   */
  @NonNull
  public final ImageView itemDeleteBtn;

  @NonNull
  public final ImageView itemImage;

  private ItemProblemImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDeleteBtn, @NonNull ImageView itemImage) {
    this.rootView = rootView;
    this.itemDeleteBtn = itemDeleteBtn;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProblemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProblemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is left to the addView
    // below, so inflate returns the ConstraintLayout root that bind casts.
    View root = inflater.inflate(R.layout.item_problem_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProblemImageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // item_delete_btn is looked up before item_image, so it is the one reported when both are
    // missing.
    missingId: {
      id = R.id.item_delete_btn;
      ImageView itemDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteBtn == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException after both lookups pass.
      return new ItemProblemImageBinding((ConstraintLayout) rootView, itemDeleteBtn, itemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
