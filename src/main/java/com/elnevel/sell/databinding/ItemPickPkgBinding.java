/*
 * Binds the item_pick_pkg layout: a CardView root holding title, description, details and price
 * text views, a tag image and a plain View. Both inflate overloads inflate the resource and pass
 * the root to bind. bind first casts the root to CardView for the cardView field, then resolves
 * six child ids in order. It returns a binding when all are found and otherwise throws a
 * NullPointerException with the resource name of the first id not found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemPickPkgBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root itself under a second name: getRoot() and cardView return the same object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView itemDes;

  @NonNull
  public final AppCompatTextView itemDetails;

  @NonNull
  public final AppCompatTextView itemPrice;

  @NonNull
  public final AppCompatImageView itemTag;

  @NonNull
  public final AppCompatTextView itemTitle;

  @NonNull
  public final View lineView;

  /**
   * rootView and cardView receive the same reference from bind.
   */
  private ItemPickPkgBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatTextView itemDes, @NonNull AppCompatTextView itemDetails,
      @NonNull AppCompatTextView itemPrice, @NonNull AppCompatImageView itemTag,
      @NonNull AppCompatTextView itemTitle, @NonNull View lineView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemDes = itemDes;
    this.itemDetails = itemDetails;
    this.itemPrice = itemPrice;
    this.itemTag = itemTag;
    this.itemTitle = itemTitle;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickPkgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickPkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pick_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickPkgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Taken from the root before any id is checked, so a root that is not a CardView fails here
      // with ClassCastException even if no child can be found.
      CardView cardView = (CardView) rootView;

      // Six lookups follow in field order; with item_price and line_view both absent, the
      // exception names item_price.
      id = R.id.item_des;
      AppCompatTextView itemDes = ViewBindings.findChildViewById(rootView, id);
      if (itemDes == null) {
        break missingId;
      }

      id = R.id.item_details;
      AppCompatTextView itemDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemDetails == null) {
        break missingId;
      }

      id = R.id.item_price;
      AppCompatTextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_tag;
      AppCompatImageView itemTag = ViewBindings.findChildViewById(rootView, id);
      if (itemTag == null) {
        break missingId;
      }

      id = R.id.item_title;
      AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      return new ItemPickPkgBinding((CardView) rootView, cardView, itemDes, itemDetails, itemPrice,
          itemTag, itemTitle, lineView);
    }
    // id is the value set just before the failing lookup, converted to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
