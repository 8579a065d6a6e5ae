/*
 * Binds the item_opencard_select_pkg layout to typed fields. inflate builds the view tree from the
 * layout and hands its root to bind. bind finds the description text, selection image and title
 * text by id and stores them, with the root, in one immutable holder. bind can also be called
 * directly on a view already inflated from this layout. A holder is only created when every
 * required child is found, so callers can use its fields without null checks.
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

public final class ItemOpencardSelectPkgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final ImageView itemSelect;

  @NonNull
  public final TextView itemTitle;

  /**
   * Holds the same ConstraintLayout object as rootView, not a child of it, because bind assigns
   * both from the one root view.
   */
  @NonNull
  public final ConstraintLayout itemView;

  private ItemOpencardSelectPkgBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemOpencardSelectPkgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's own layout_ attributes on the root get no container
    // to produce layout params, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpencardSelectPkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, while a non-null parent still supplies fitting layout params. The root is then
    // added by hand only when asked. With attachToParent true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_opencard_select_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpencardSelectPkgBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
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

      ConstraintLayout itemView = (ConstraintLayout) rootView;

      return new ItemOpencardSelectPkgBinding((ConstraintLayout) rootView, itemDesc, itemSelect,
          itemTitle, itemView);
    }
    // Reached only through a break, with id holding the first missing view. For example, if
    // item_select is absent, the message ends with its full resource name in
    // package:id/item_select form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
