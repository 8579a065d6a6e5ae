/*
 * Binds view_category_popwindow, a LinearLayout root with three rows, all_sort, contract_phone and
 * pure_phone, each made of a RelativeLayout, an ImageView and a TextView. bind looks up all nine
 * children, and an instance exists only when each was found; inflate builds the tree and hands it
 * to bind. The fields are grouped by view type rather than by row, and the lookups follow that
 * same grouping.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * The constructor takes three arguments of each view type; same-typed arguments are matched only
 * by position, so swapping two in the call at the end of bind still compiles but binds the wrong
 * views.
 */
public final class ViewCategoryPopwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAllSort;

  @NonNull
  public final ImageView ivContractPhone;

  @NonNull
  public final ImageView ivPurePhone;

  @NonNull
  public final RelativeLayout rlAllSort;

  @NonNull
  public final RelativeLayout rlContractPhone;

  @NonNull
  public final RelativeLayout rlPurePhone;

  @NonNull
  public final TextView tvAllSort;

  @NonNull
  public final TextView tvContractPhone;

  @NonNull
  public final TextView tvPurePhone;

  private ViewCategoryPopwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAllSort, @NonNull ImageView ivContractPhone,
      @NonNull ImageView ivPurePhone, @NonNull RelativeLayout rlAllSort,
      @NonNull RelativeLayout rlContractPhone, @NonNull RelativeLayout rlPurePhone,
      @NonNull TextView tvAllSort, @NonNull TextView tvContractPhone,
      @NonNull TextView tvPurePhone) {
    this.rootView = rootView;
    this.ivAllSort = ivAllSort;
    this.ivContractPhone = ivContractPhone;
    this.ivPurePhone = ivPurePhone;
    this.rlAllSort = rlAllSort;
    this.rlContractPhone = rlContractPhone;
    this.rlPurePhone = rlPurePhone;
    this.tvAllSort = tvAllSort;
    this.tvContractPhone = tvContractPhone;
    this.tvPurePhone = tvPurePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategoryPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCategoryPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the optional addView below is the only place the root
    // joins parent.
    View root = inflater.inflate(R.layout.view_category_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCategoryPopwindowBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so the exception after the block can name the first
    // missing one.
    int id;
    missingId: {
      id = R.id.iv_all_sort;
      ImageView ivAllSort = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSort == null) {
        break missingId;
      }

      id = R.id.iv_contract_phone;
      ImageView ivContractPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivContractPhone == null) {
        break missingId;
      }

      id = R.id.iv_pure_phone;
      ImageView ivPurePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPurePhone == null) {
        break missingId;
      }

      // Lookup order is all ImageViews, then all RelativeLayouts, then all TextViews. Example: if
      // iv_pure_phone and rl_all_sort are both absent, the break happens at iv_pure_phone, so only
      // that id is reported and rl_all_sort is never searched.
      id = R.id.rl_all_sort;
      RelativeLayout rlAllSort = ViewBindings.findChildViewById(rootView, id);
      if (rlAllSort == null) {
        break missingId;
      }

      id = R.id.rl_contract_phone;
      RelativeLayout rlContractPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlContractPhone == null) {
        break missingId;
      }

      id = R.id.rl_pure_phone;
      RelativeLayout rlPurePhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPurePhone == null) {
        break missingId;
      }

      id = R.id.tv_all_sort;
      TextView tvAllSort = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSort == null) {
        break missingId;
      }

      id = R.id.tv_contract_phone;
      TextView tvContractPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContractPhone == null) {
        break missingId;
      }

      id = R.id.tv_pure_phone;
      TextView tvPurePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPurePhone == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the LinearLayout cast can still
      // throw ClassCastException if the root has another type.
      return new ViewCategoryPopwindowBinding((LinearLayout) rootView, ivAllSort, ivContractPhone,
          ivPurePhone, rlAllSort, rlContractPhone, rlPurePhone, tvAllSort, tvContractPhone,
          tvPurePhone);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
