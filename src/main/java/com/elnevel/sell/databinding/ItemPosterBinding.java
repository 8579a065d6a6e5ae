/*
 * Binds the item_poster layout, a RelativeLayout containing an image and a select view, to final
 * fields. inflate creates the views from the layout and calls bind on the root. bind resolves both
 * children by id and fails fast with the missing id's resource name.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemPosterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImg;

  /**
   * Declared as a plain View, so the holder exposes no more specific widget type for it.
   */
  @NonNull
  public final View selectView;

  private ItemPosterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImg,
      @NonNull View selectView) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is this layout's RelativeLayout. A null parent only
    // skips parent-derived layout params, unless attachToParent is true, in which case addView
    // needs it.
    View root = inflater.inflate(R.layout.item_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPosterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // item_img is checked before select_view, so a layout missing both reports item_img.
    missingId: {
      id = R.id.item_img;
      ImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.select_view;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The RelativeLayout cast still requires
      // the root passed to bind to be of that type.
      return new ItemPosterBinding((RelativeLayout) rootView, itemImg, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
