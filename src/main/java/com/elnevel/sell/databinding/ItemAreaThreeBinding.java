/*
 * Binds the item_area_three layout: a RelativeLayout root with a description, an image and a
 * title. inflate builds the root against an optional parent, adds it to that parent only if
 * attachToParent is set, and passes it to bind. bind searches the root's children for the three
 * IDs in order. If all exist, it casts the root and returns the holder; otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemAreaThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemDes;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatTextView itemTitle;

  private ItemAreaThreeBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView itemDes,
      @NonNull AppCompatImageView itemImage, @NonNull AppCompatTextView itemTitle) {
    this.rootView = rootView;
    this.itemDes = itemDes;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached view without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does the attaching, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_area_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaThreeBinding bind(@NonNull View rootView) {
    int id;
    // A miss on item_des ends the block at once, so neither item_image nor item_title is searched
    // and the message names item_des.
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

      // Casting the root assumes a RelativeLayout and throws ClassCastException otherwise.
      return new ItemAreaThreeBinding((RelativeLayout) rootView, itemDes, itemImage, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
