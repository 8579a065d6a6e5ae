/*
 * Ties the more module item layout to typed fields. Both inflate overloads produce the view tree
 * and pass it to bind. bind requires the flag, image and caption children, checked in that order,
 * and stores the root twice, as rootView and as itemView. Any absent child stops binding with a
 * NullPointerException naming it.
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

public final class ItemMoreModuleBinding implements ViewBinding {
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

  private ItemMoreModuleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemFlag,
      @NonNull ImageView itemImage, @NonNull TextView itemTxt, @NonNull ConstraintLayout itemView) {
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
  public static ItemMoreModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment here, not the inflater. A null parent is allowed only when
    // attachToParent is false, as in the single-argument overload.
    View root = inflater.inflate(R.layout.item_more_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreModuleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The id variable tracks progress through the checks. If item_txt is the only absent child,
    // the first two lookups succeed, id becomes R.id.item_txt, and the break sends that id to the
    // throw below.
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

      // The cast succeeds only when the layout's top element is a ConstraintLayout; otherwise bind
      // throws ClassCastException before anything is built.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemMoreModuleBinding((ConstraintLayout) rootView, itemFlag, itemImage, itemTxt,
          itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, never after a successful return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
