/*
 * Binds the tablet variant of the more module item, R.layout.item_more_module_tablet, with the
 * same fields as ItemMoreModuleBinding. inflate makes the tree and optionally adds it to a parent,
 * then calls bind. bind resolves the flag, image and caption children in order, and stores the
 * root both as the private root and as the public itemView.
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

public final class ItemMoreModuleTabletBinding implements ViewBinding {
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

  private ItemMoreModuleTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemFlag, @NonNull ImageView itemImage, @NonNull TextView itemTxt,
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
  public static ItemMoreModuleTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreModuleTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent may be null, and the root then gets no layout params
    // from it. With true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.item_more_module_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreModuleTabletBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Leaving this labelled block by break is the only path to the exception. Falling through it
    // is impossible, because its last statement returns.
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

      // itemView is the same object as the root, cast to ConstraintLayout. Changing the layout's
      // top element type would make this cast fail with ClassCastException.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemMoreModuleTabletBinding((ConstraintLayout) rootView, itemFlag, itemImage,
          itemTxt, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, even though no null is dereferenced here; it
    // carries the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
