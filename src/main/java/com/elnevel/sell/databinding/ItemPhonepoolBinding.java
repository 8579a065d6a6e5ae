/*
 * Provides typed access to the item_phonepool layout. Its ConstraintLayout root holds a divider
 * view, a phone text, a recycle text and a nested ConstraintLayout group. inflate builds the tree
 * and feeds its root to bind. bind resolves the four children by id in a fixed order and builds
 * the holder only when every one of them is present.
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

public final class ItemPhonepoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView itemPhone;

  @NonNull
  public final TextView itemRecycle;

  /**
   * A ConstraintLayout found by id beneath the root, separate from the rootView field.
   */
  @NonNull
  public final ConstraintLayout phoneGroup;

  private ItemPhonepoolBinding(@NonNull ConstraintLayout rootView, @NonNull View itemLine,
      @NonNull TextView itemPhone, @NonNull TextView itemRecycle,
      @NonNull ConstraintLayout phoneGroup) {
    this.rootView = rootView;
    this.itemLine = itemLine;
    this.itemPhone = itemPhone;
    this.itemRecycle = itemRecycle;
    this.phoneGroup = phoneGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhonepoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhonepoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root needed by bind. The
    // addView below does the attaching instead, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_phonepool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhonepoolBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // Four lookups run in order: item_line, item_phone, item_recycle, phone_group. For example,
    // with item_phone and phone_group both absent, the break happens at item_phone, and only that
    // id is reported.
    missingId: {
      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_recycle;
      TextView itemRecycle = ViewBindings.findChildViewById(rootView, id);
      if (itemRecycle == null) {
        break missingId;
      }

      id = R.id.phone_group;
      ConstraintLayout phoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (phoneGroup == null) {
        break missingId;
      }

      return new ItemPhonepoolBinding((ConstraintLayout) rootView, itemLine, itemPhone, itemRecycle,
          phoneGroup);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    // If the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
