/*
 * Wraps the item_pay_business layout, a ConstraintLayout holding a description text and a name
 * text, in a holder with one final field per view. Callers either go through inflate, which routes
 * the new tree into bind, or call bind on an existing root. Either way, the children are resolved
 * by id once, at construction, and never change afterward.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemPayBusinessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemName;

  private ItemPayBusinessBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemDesc,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets the inflater build layout params that fit that container.
    // attachToRoot stays false so the returned view is the layout's root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.item_pay_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayBusinessBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // Lookups run in the order item_desc, then item_name. When both views are missing, the
    // exception names item_desc and the second lookup never runs.
    missingId: {
      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the view passed to bind has another
      // type, even though both children were found.
      return new ItemPayBusinessBinding((ConstraintLayout) rootView, itemDesc, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
