/*
 * Binds the item_replenish layout. inflate builds the view tree and passes its root to bind, which
 * finds the iccid text, the icon and the phone text by id and keeps them, with the root, in final
 * fields. Callers then use the public fields instead of searching the tree again. bind fails at
 * once if any of the three views is absent, so a layout change that drops or renames one breaks
 * here rather than at first use.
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

public final class ItemReplenishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemIccid;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemPhone;

  private ItemReplenishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemIccid,
      @NonNull ImageView itemIcon, @NonNull TextView itemPhone) {
    this.rootView = rootView;
    this.itemIccid = itemIccid;
    this.itemIcon = itemIcon;
    this.itemPhone = itemPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplenishBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplenishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the item root rather than the parent,
    // while a non-null parent still supplies layout params; attaching is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_replenish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplenishBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.item_iccid;
      TextView itemIccid = ViewBindings.findChildViewById(rootView, id);
      if (itemIccid == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ItemReplenishBinding((ConstraintLayout) rootView, itemIccid, itemIcon, itemPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
