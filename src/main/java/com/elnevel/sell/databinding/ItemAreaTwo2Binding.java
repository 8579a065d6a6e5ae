/*
 * Binds the item_area_two2 layout, a LinearLayout root holding a description, an image and a
 * title. The one-argument inflate yields a detached view; the three-argument form may use a parent
 * for layout parameters and attach to it, then passes the root to bind. bind resolves the three
 * children by ID, casts the root and returns the holder, or throws a NullPointerException naming
 * the first missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemAreaTwo2Binding implements ViewBinding {
  /**
   * The root LinearLayout from inflation or from the caller of bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemDes;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatTextView itemTitle;

  private ItemAreaTwo2Binding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView itemDes,
      @NonNull AppCompatImageView itemImage, @NonNull AppCompatTextView itemTitle) {
    this.rootView = rootView;
    this.itemDes = itemDes;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaTwo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaTwo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the parent only supplies layout parameters. addView
    // attaches afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_area_two2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaTwo2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first failure with id holding that ID. If item_image is missing after
    // item_des was found, item_title is skipped and the message names item_image.
    missingId: {
      id = R.id.item_des;
      AppCompatTextView itemDes = ViewBindings.findChildViewById(rootView, id);
      if (itemDes == null) {
        break missingId;
      }

      id = R.id.item_image;
      AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Reached only after all three children were found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemAreaTwo2Binding((LinearLayout) rootView, itemDes, itemImage, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
