/*
 * Binds item_rent_order_list: a root LinearLayout, one image view and eight text views, all
 * required. inflate builds the tree and hands it to bind, which walks the nine child ids in a
 * fixed order. It stops at the first one absent and throws a NullPointerException that names it.
 * Callers then read the public final fields; the binding holds no other state.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemRentOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only image view in this binding; the other eight child fields are AppCompatTextView.
   */
  @NonNull
  public final AppCompatImageView imgCall;

  @NonNull
  public final AppCompatTextView tvAssignName;

  @NonNull
  public final AppCompatTextView tvBusinessName;

  @NonNull
  public final AppCompatTextView tvFail;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvSuccess;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * This constructor is private, so instances come only from bind, which has found every argument
   * in the view tree.
   */
  private ItemRentOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgCall, @NonNull AppCompatTextView tvAssignName,
      @NonNull AppCompatTextView tvBusinessName, @NonNull AppCompatTextView tvFail,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvSuccess,
      @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.imgCall = imgCall;
    this.tvAssignName = tvAssignName;
    this.tvBusinessName = tvBusinessName;
    this.tvFail = tvFail;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSuccess = tvSuccess;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: the root gets default layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. attachToParent is honored by the addView below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_rent_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRentOrderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in this order and each failure breaks out with id unchanged. If img_call and
    // tv_assign_name are found but tv_business_name is not, the error names tv_business_name and
    // the remaining six ids are never looked up.
    missingId: {
      id = R.id.img_call;
      AppCompatImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.tv_assign_name;
      AppCompatTextView tvAssignName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignName == null) {
        break missingId;
      }

      id = R.id.tv_business_name;
      AppCompatTextView tvBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessName == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      AppCompatTextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_info;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_success;
      AppCompatTextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast assumes a LinearLayout root.
      return new ItemRentOrderListBinding((LinearLayout) rootView, imgCall, tvAssignName,
          tvBusinessName, tvFail, tvInfo, tvName, tvPhone, tvSuccess, tvTime);
    }
    // getResourceName gives the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
