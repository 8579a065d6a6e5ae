/*
 * Binds the open card activity row, R.layout.item_opencard_activity. bind looks up the description
 * text, the selection image and the title text, then adds the root itself as itemView. The two
 * inflate overloads only create the tree and optionally attach it before calling bind. A missing
 * child stops everything with an exception naming it, so no partially filled holder is ever
 * returned.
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

public final class ItemOpencardActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final ImageView itemSelect;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ConstraintLayout itemView;

  private ItemOpencardActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDesc, @NonNull ImageView itemSelect, @NonNull TextView itemTitle,
      @NonNull ConstraintLayout itemView) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemSelect = itemSelect;
    this.itemTitle = itemTitle;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpencardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpencardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false leaves attachment to the check below. That check needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_opencard_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpencardActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Order here is desc, select, title. If item_select and item_title are both absent, id equals
    // R.id.item_select at the break, and the exception names only item_select.
    missingId: {
      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_select;
      ImageView itemSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemSelect == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // itemView and rootView end up as the same instance. The cast fails with ClassCastException
      // if the top element is not a ConstraintLayout.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemOpencardActivityBinding((ConstraintLayout) rootView, itemDesc, itemSelect,
          itemTitle, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name comes from the root's Resources, so the lookup resolves against the
    // context the view was inflated in.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
