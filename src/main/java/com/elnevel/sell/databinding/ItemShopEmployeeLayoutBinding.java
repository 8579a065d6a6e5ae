/*
 * Binds item_shop_employee_layout: a root LinearLayout containing a nested LinearLayout
 * ll_employee and a tv_employee text view. inflate builds the tree and calls bind, which requires
 * both children and throws naming the first one missing.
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

public final class ItemShopEmployeeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the root, separate from rootView.
   */
  @NonNull
  public final LinearLayout llEmployee;

  @NonNull
  public final TextView tvEmployee;

  private ItemShopEmployeeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEmployee, @NonNull TextView tvEmployee) {
    this.rootView = rootView;
    this.llEmployee = llEmployee;
    this.tvEmployee = tvEmployee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopEmployeeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopEmployeeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView below does so when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_shop_employee_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopEmployeeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A missing ll_employee stops the search at once, and a missing tv_employee breaks after
    // ll_employee was found; either way id names the failure.
    missingId: {
      id = R.id.ll_employee;
      LinearLayout llEmployee = ViewBindings.findChildViewById(rootView, id);
      if (llEmployee == null) {
        break missingId;
      }

      id = R.id.tv_employee;
      TextView tvEmployee = ViewBindings.findChildViewById(rootView, id);
      if (tvEmployee == null) {
        break missingId;
      }

      return new ItemShopEmployeeLayoutBinding((LinearLayout) rootView, llEmployee, tvEmployee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
