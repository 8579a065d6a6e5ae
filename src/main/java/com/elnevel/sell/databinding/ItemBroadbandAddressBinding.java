/*
 * Binds the item_broadband_address layout, whose root is a ConstraintLayout, to typed fields for a
 * check image and a name text. inflate creates a new root, adds it to a parent only when asked,
 * and passes it to bind, which finds the two children beneath it. If either child is missing, bind
 * throws a NullPointerException naming it.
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

public final class ItemBroadbandAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ConstraintLayout itemRoot;

  private ItemBroadbandAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemCheck, @NonNull TextView itemName,
      @NonNull ConstraintLayout itemRoot) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemName = itemName;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBroadbandAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBroadbandAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and the add below stays
    // under the caller's control; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_broadband_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBroadbandAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_check;
      ImageView itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, because the search covers only the
      // root's descendants; itemRoot and getRoot() are the same object. A root of any other type
      // fails this cast with ClassCastException.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      return new ItemBroadbandAddressBinding((ConstraintLayout) rootView, itemCheck, itemName,
          itemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
