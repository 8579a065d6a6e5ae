/*
 * Holds typed references to the views of the item_me_select_options layout: a LinearLayout root
 * with an AppCompatTextView and a Switch as children. The inflate overloads build the view tree
 * from the layout resource and hand it to bind. bind looks up each required child by id and either
 * returns a binding or throws, naming the id it could not find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemMeSelectOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView atvOption;

  @NonNull
  public final Switch switchBtn;

  /**
   * Private, so instances come only from bind, after both children were found.
   */
  private ItemMeSelectOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView atvOption, @NonNull Switch switchBtn) {
    this.rootView = rootView;
    this.atvOption = atvOption;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so no parent's layout params are applied to the root.
   */
  @NonNull
  public static ItemMeSelectOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeSelectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is done by hand
    // below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_me_select_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeSelectOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.atv_option;
      AppCompatTextView atvOption = ViewBindings.findChildViewById(rootView, id);
      if (atvOption == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      return new ItemMeSelectOptionsBinding((LinearLayout) rootView, atvOption, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
