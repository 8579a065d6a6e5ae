/*
 * Wraps the item_query_records layout, a ConstraintLayout with date, description, status and title
 * texts, in a holder of final fields. inflate creates the tree from the layout and passes its root
 * to bind. bind finds the four texts by id in a fixed order, builds the holder when all are
 * present, and otherwise throws naming the first missing one.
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

public final class ItemQueryRecordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemDesc;

  /**
   * The status is a TextView here, so it is shown as text rather than as an image.
   */
  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private constructor. The only way to obtain an instance is through bind, after all four
   * lookups have succeeded.
   */
  private ItemQueryRecordsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemDesc, @NonNull TextView itemStatus, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemDesc = itemDesc;
    this.itemStatus = itemStatus;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueryRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQueryRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the ConstraintLayout that bind needs. The parent, if given,
    // only supplies layout params, unless attachToParent asks for addView, which requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.item_query_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueryRecordsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // Order is item_date, item_desc, item_status, item_title. For example, a layout lacking
    // item_desc and item_title fails on the second lookup and reports item_desc only.
    missingId: {
      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind was handed a root of another
      // type.
      return new ItemQueryRecordsBinding((ConstraintLayout) rootView, itemDate, itemDesc,
          itemStatus, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
