/*
 * Binds the item_choose_tariff layout, whose root is a ConstraintLayout, to seven fields: six
 * child views found by id, plus the root itself as itemRoot. inflate makes a new root and adds it
 * to a parent only when asked. bind searches the children in a fixed order and throws a
 * NullPointerException naming the first id it can't find.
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

public final class ItemChooseTariffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goDetail;

  @NonNull
  public final TextView itemCode;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final TextView itemName;

  /**
   * The same object as rootView, exposed as a second name for the root.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final ImageView itemType;

  @NonNull
  public final View line;

  private ItemChooseTariffBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goDetail,
      @NonNull TextView itemCode, @NonNull TextView itemCount, @NonNull TextView itemName,
      @NonNull ConstraintLayout itemRoot, @NonNull ImageView itemType, @NonNull View line) {
    this.rootView = rootView;
    this.goDetail = goDetail;
    this.itemCode = itemCode;
    this.itemCount = itemCount;
    this.itemName = itemName;
    this.itemRoot = itemRoot;
    this.itemType = itemType;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseTariffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root, which bind needs;
    // attaching inside inflate would return parent instead.
    View root = inflater.inflate(R.layout.item_choose_tariff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseTariffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.go_detail;
      ImageView goDetail = ViewBindings.findChildViewById(rootView, id);
      if (goDetail == null) {
        break missingId;
      }

      id = R.id.item_code;
      TextView itemCode = ViewBindings.findChildViewById(rootView, id);
      if (itemCode == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Set between lookups but needs no search, so it can't fail and doesn't change which id is
      // reported; a missing item_type still leaves id at item_type.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.item_type;
      ImageView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      // This is the last check; if only line is missing, the five earlier views are found and the
      // message names line.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ItemChooseTariffBinding((ConstraintLayout) rootView, goDetail, itemCode, itemCount,
          itemName, itemRoot, itemType, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
