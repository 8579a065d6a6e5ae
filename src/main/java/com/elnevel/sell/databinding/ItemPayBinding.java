/*
 * Holds typed references to the views of the item_pay layout: a LinearLayout root with an image, a
 * radio image and a title text. inflate creates the tree from the layout and passes its root to
 * bind. bind looks the three children up by id and throws if any is absent, so a returned holder
 * never carries a null field.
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

public final class ItemPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatImageView itemRadio;

  @NonNull
  public final AppCompatTextView itemTitle;

  private ItemPayBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView itemImage,
      @NonNull AppCompatImageView itemRadio, @NonNull AppCompatTextView itemTitle) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemRadio = itemRadio;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no container, so the root is not attached and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pay, parent, false);
    // Attaching after inflation, rather than through inflate, keeps root pointing at this layout's
    // own top view for bind. parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.item_image;
      AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_radio;
      AppCompatImageView itemRadio = ViewBindings.findChildViewById(rootView, id);
      if (itemRadio == null) {
        break missingId;
      }

      id = R.id.item_title;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. If bind is given a view of
      // another type, it fails here with ClassCastException, after all three lookups have
      // succeeded.
      return new ItemPayBinding((LinearLayout) rootView, itemImage, itemRadio, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
