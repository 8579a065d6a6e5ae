/*
 * Gives typed access to the five text fields of the multiple pay result row: order, pay, phone,
 * result and result description. inflate builds R.layout.item_multiple_pay_result and passes the
 * root to bind. bind looks the five children up in that order. The first one not found aborts
 * binding with an exception naming it, so a caller receives either a fully populated holder or
 * nothing.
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

public final class ItemMultiplePayResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemOrder;

  @NonNull
  public final TextView itemPay;

  @NonNull
  public final TextView itemPhone;

  @NonNull
  public final TextView itemResult;

  @NonNull
  public final TextView itemResultDesc;

  private ItemMultiplePayResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemOrder, @NonNull TextView itemPay, @NonNull TextView itemPhone,
      @NonNull TextView itemResult, @NonNull TextView itemResultDesc) {
    this.rootView = rootView;
    this.itemOrder = itemOrder;
    this.itemPay = itemPay;
    this.itemPhone = itemPhone;
    this.itemResult = itemResult;
    this.itemResultDesc = itemResultDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiplePayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiplePayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. Attachment, when requested, is done by
    // addView, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_multiple_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiplePayResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // With five sequential lookups, the one reported is always the earliest missing in this order.
    // If both item_phone and item_result are absent, id is R.id.item_phone at the break, and only
    // item_phone appears in the message.
    missingId: {
      id = R.id.item_order;
      TextView itemOrder = ViewBindings.findChildViewById(rootView, id);
      if (itemOrder == null) {
        break missingId;
      }

      id = R.id.item_pay;
      TextView itemPay = ViewBindings.findChildViewById(rootView, id);
      if (itemPay == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_result;
      TextView itemResult = ViewBindings.findChildViewById(rootView, id);
      if (itemResult == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all five text views were found under the
      // root.
      id = R.id.item_result_desc;
      TextView itemResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemResultDesc == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a different top-level view type fails with
      // ClassCastException after all five lookups succeed.
      return new ItemMultiplePayResultBinding((ConstraintLayout) rootView, itemOrder, itemPay,
          itemPhone, itemResult, itemResultDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
