/*
 * Holds the flag text, the image and the caption text of R.layout.item_module_v4_tablet, plus the
 * root itself as itemView, in the same shape as ItemModuleV4Binding. inflate builds the tree,
 * optionally attaches it, and hands it to bind. bind is also the entry point for a view tree that
 * already exists.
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

public final class ItemModuleV4TabletBinding implements ViewBinding {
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

  private ItemModuleV4TabletBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemFlag,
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
  public static ItemModuleV4TabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModuleV4TabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root. The
    // explicit addView below then attaches it once, only when asked.
    View root = inflater.inflate(R.layout.item_module_v4_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModuleV4TabletBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups search the root's descendants by id. When one returns null, the break skips the
    // return while id still holds the id searched last, and that id feeds the error message.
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

      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemModuleV4TabletBinding((ConstraintLayout) rootView, itemFlag, itemImage,
          itemTxt, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name, in package:type/entry form, rather than the raw integer
    // id, so the log points at the layout entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
