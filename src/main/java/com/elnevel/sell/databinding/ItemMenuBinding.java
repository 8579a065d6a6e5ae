/*
 * Binds the item_menu layout, whose root must be a RelativeLayout, to typed fields for an image, a
 * name label and two red-dot text views. Either inflate overload inflates the resource and passes
 * the new root to bind. bind resolves the four child ids in a fixed order and builds the instance
 * only when all are present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first absent one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView redDot;

  @NonNull
  public final TextView redDotMsg;

  /**
   * Stores the views unchanged; called only from bind once every lookup has succeeded.
   */
  private ItemMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemName, @NonNull TextView redDot, @NonNull TextView redDotMsg) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.redDot = redDot;
    this.redDotMsg = redDotMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    // When true, the root is added as the parent's last child; a null parent makes this call
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order, so when item_name and red_dot_msg are both absent the
      // message names item_name, since the later lookups never run.
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.red_dot;
      TextView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.red_dot_msg;
      TextView redDotMsg = ViewBindings.findChildViewById(rootView, id);
      if (redDotMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemMenuBinding((RelativeLayout) rootView, itemImage, itemName, redDot,
          redDotMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
