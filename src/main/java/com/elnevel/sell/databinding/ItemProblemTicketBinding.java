/*
 * Maps the item_problem_ticket layout onto eight typed child fields plus its ConstraintLayout
 * root: comment, date, info and title texts, two button texts, a divider and a status image.
 * inflate builds the tree and passes its root to bind. bind looks the children up by id one after
 * another, and on the first absent one it stops and throws, naming it. A holder therefore exists
 * only when all eight were found, and its fields never change afterward.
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

public final class ItemProblemTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemComments;

  @NonNull
  public final TextView itemDate;

  /**
   * Typed as plain View, unlike the TextView fields around it.
   */
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemInfo;

  /**
   * Both button fields are TextViews rather than Button widgets, and bind assigns them as
   * TextView.
   */
  @NonNull
  public final TextView itemInfoBtn;

  @NonNull
  public final TextView itemRectificationBtn;

  /**
   * The status is an ImageView here, not text.
   */
  @NonNull
  public final ImageView itemStatus;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameters
   * follow the field order.
   */
  private ItemProblemTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemComments, @NonNull TextView itemDate, @NonNull View itemDivider,
      @NonNull TextView itemInfo, @NonNull TextView itemInfoBtn,
      @NonNull TextView itemRectificationBtn, @NonNull ImageView itemStatus,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemComments = itemComments;
    this.itemDate = itemDate;
    this.itemDivider = itemDivider;
    this.itemInfo = itemInfo;
    this.itemInfoBtn = itemInfoBtn;
    this.itemRectificationBtn = itemRectificationBtn;
    this.itemStatus = itemStatus;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProblemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProblemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_problem_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProblemTicketBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // Lookups follow id order from item_comments to item_title. For example, if item_info and
    // item_status are both absent, the fourth lookup breaks at item_info, and the later four are
    // never attempted.
    missingId: {
      id = R.id.item_comments;
      TextView itemComments = ViewBindings.findChildViewById(rootView, id);
      if (itemComments == null) {
        break missingId;
      }

      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.item_info;
      TextView itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }

      id = R.id.item_info_btn;
      TextView itemInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoBtn == null) {
        break missingId;
      }

      id = R.id.item_rectification_btn;
      TextView itemRectificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemRectificationBtn == null) {
        break missingId;
      }

      id = R.id.item_status;
      ImageView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemProblemTicketBinding((ConstraintLayout) rootView, itemComments, itemDate,
          itemDivider, itemInfo, itemInfoBtn, itemRectificationBtn, itemStatus, itemTitle);
    }
    // The message carries the full resource name of the one id that failed, in package:id/name
    // form, such as one ending in id/item_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
