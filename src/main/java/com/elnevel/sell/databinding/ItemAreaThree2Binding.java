/*
 * Binds the item_area_three2 layout, whose RelativeLayout root holds a title, a description and an
 * image. Both inflate forms create the root, attach it to a parent only when asked, and hand it to
 * bind. bind finds the three children by ID, casts the root to RelativeLayout and builds the
 * holder, or throws a NullPointerException naming the first ID that is missing.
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

public final class ItemAreaThree2Binding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot returns the concrete layout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemDes;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final AppCompatTextView itemTitle;

  private ItemAreaThree2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemDes, @NonNull AppCompatImageView itemImage,
      @NonNull AppCompatTextView itemTitle) {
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
  public static ItemAreaThree2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaThree2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets a parent supply layout parameters. The separate addView step
    // attaches it and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_area_three2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaThree2Binding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so after a break id names the failed view. If only
    // item_title is missing, the message names item_title after the other two were found.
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

      // The cast runs only once all three views exist and throws ClassCastException for a root
      // that is not a RelativeLayout.
      return new ItemAreaThree2Binding((RelativeLayout) rootView, itemDes, itemImage, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
