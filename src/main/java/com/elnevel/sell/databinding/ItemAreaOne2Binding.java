/*
 * Binds the item_area_one2 layout: a LinearLayout root holding a title, a description and an
 * image. inflate creates the root, with or without a parent for layout parameters, attaches it
 * only if asked, and passes it to bind. bind finds the three children by ID in a fixed order, then
 * casts the root and builds the holder. The first missing ID ends in a NullPointerException that
 * names it.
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

public final class ItemAreaOne2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemDes;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatTextView itemTitle;

  private ItemAreaOne2Binding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView itemDes,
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
  public static ItemAreaOne2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaOne2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so a parent only contributes layout parameters; attaching
    // with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_area_one2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaOne2Binding bind(@NonNull View rootView) {
    int id;
    // Order decides which ID the error reports. With item_des present and item_image missing,
    // item_title is never searched and the message names item_image.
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

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemAreaOne2Binding((LinearLayout) rootView, itemDes, itemImage, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
