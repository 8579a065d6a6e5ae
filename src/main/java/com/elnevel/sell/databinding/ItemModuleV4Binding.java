/*
 * Binds the v4 module item layout. bind checks for the flag text, the image and the caption text
 * beneath the root and returns a holder for them. Both inflate overloads create the tree first and
 * then reuse bind. itemView and the root field are the same ConstraintLayout, so callers may use
 * either to reach the whole row.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemModuleV4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemFlag;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTxt;

  @NonNull
  public final ConstraintLayout itemView;

  private ItemModuleV4Binding(@NonNull ConstraintLayout rootView, @NonNull TextView itemFlag,
      @NonNull ImageView itemImage, @NonNull TextView itemTxt,
      @NonNull ConstraintLayout itemView) {
    this.rootView = rootView;
    this.itemFlag = itemFlag;
    this.itemImage = itemImage;
    this.itemTxt = itemTxt;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModuleV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModuleV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_module_v4, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModuleV4Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The three lookups run in a fixed order and stop at the first null, so only one missing view
    // is ever reported, even if several are absent.
    missingId: {
      id = R.id.item_flag;
      TextView itemFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemFlag == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_txt;
      TextView itemTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemTxt == null) {
        break missingId;
      }

      // itemView needs no lookup: it is the root cast to ConstraintLayout, and the cast throws
      // ClassCastException if the layout's top element is another type.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemModuleV4Binding((ConstraintLayout) rootView, itemFlag, itemImage, itemTxt,
          itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
