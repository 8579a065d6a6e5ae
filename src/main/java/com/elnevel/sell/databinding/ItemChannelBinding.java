/*
 * Binds the item_channel layout, a LinearLayout with two text views for a group id and a name.
 * inflate makes a new root, adds it to parent only when asked, and passes it to bind. bind checks
 * item_group_id before item_name and throws a NullPointerException for the first one that is
 * absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemGroupId;

  @NonNull
  public final TextView itemName;

  private ItemChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView itemGroupId,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemGroupId = itemGroupId;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching, so the root's layout_* attributes become
    // parameters suited to that parent.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are missing, only item_group_id is reported, since the block exits at the
      // first failure.
      id = R.id.item_group_id;
      TextView itemGroupId = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupId == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root itself is cast, not searched, since the lookups only see its children.
      return new ItemChannelBinding((LinearLayout) rootView, itemGroupId, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
