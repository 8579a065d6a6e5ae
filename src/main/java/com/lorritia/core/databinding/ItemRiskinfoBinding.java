/*
 * Inflates the item_riskinfo layout and keeps typed references to its LinearLayout root, six
 * TextViews and two plain Views. Both inflate overloads end in bind, which checks all eight ids in
 * a fixed order and builds the binding only when each is found. The first absent id is named in a
 * NullPointerException. The references are final, so one binding serves the single view tree it
 * was bound to.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class ItemRiskinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemCloseInfo;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemEmpcode;

  /**
   * Declared as a TextView, so the view carrying this id must be a TextView or one of its
   * subclasses, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView itemInfoBtn;

  @NonNull
  public final TextView itemPhone;

  @NonNull
  public final TextView itemType;

  /**
   * line2View and lineView are typed as View, so bind checks only that these ids exist.
   */
  @NonNull
  public final View line2View;

  @NonNull
  public final View lineView;

  private ItemRiskinfoBinding(@NonNull LinearLayout rootView, @NonNull TextView itemCloseInfo,
      @NonNull TextView itemDate, @NonNull TextView itemEmpcode, @NonNull TextView itemInfoBtn,
      @NonNull TextView itemPhone, @NonNull TextView itemType, @NonNull View line2View,
      @NonNull View lineView) {
    this.rootView = rootView;
    this.itemCloseInfo = itemCloseInfo;
    this.itemDate = itemDate;
    this.itemEmpcode = itemEmpcode;
    this.itemInfoBtn = itemInfoBtn;
    this.itemPhone = itemPhone;
    this.itemType = itemType;
    this.line2View = line2View;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRiskinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRiskinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the new root, not the parent, comes back for bind. The root
    // is added by hand below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_riskinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRiskinfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookup order fixes which id is reported. With both item_date and line_view absent, the break
    // happens at item_date, so only R.id.item_date appears in the message.
    missingId: {
      id = R.id.item_close_info;
      TextView itemCloseInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemCloseInfo == null) {
        break missingId;
      }

      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_empcode;
      TextView itemEmpcode = ViewBindings.findChildViewById(rootView, id);
      if (itemEmpcode == null) {
        break missingId;
      }

      id = R.id.item_info_btn;
      TextView itemInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoBtn == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_type;
      TextView itemType = ViewBindings.findChildViewById(rootView, id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.line2_view;
      View line2View = ViewBindings.findChildViewById(rootView, id);
      if (line2View == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast requires the root to be a LinearLayout.
      return new ItemRiskinfoBinding((LinearLayout) rootView, itemCloseInfo, itemDate, itemEmpcode,
          itemInfoBtn, itemPhone, itemType, line2View, lineView);
    }
    // getResourceName gives package:type/entry, naming the missing id exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
