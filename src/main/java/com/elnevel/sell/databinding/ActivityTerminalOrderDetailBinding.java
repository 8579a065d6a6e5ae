/*
 * Binds the terminal order detail screen, whose root is a LinearLayout rather than the
 * ConstraintLayout roots used elsewhere here. It exposes eleven views: text fields for the
 * contract, IMEI, order and sale time, AppCompat views for the goods attributes, image, name and
 * price, and a top bar. Both inflate methods build the tree and call bind. bind resolves all
 * eleven IDs in a fixed order and returns a filled instance, or throws naming the first ID it
 * could not find.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityTerminalOrderDetailBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, narrowing the View type that ViewBinding declares, so
   * callers get the concrete class without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contractCode;

  @NonNull
  public final TextView contractInfo;

  @NonNull
  public final TextView contractPhone;

  /**
   * The goods fields use AppCompat types. bind casts the views under the goods IDs to these
   * classes, so a plain view of another class there throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView goodsAttr;

  @NonNull
  public final AppCompatImageView goodsImage;

  @NonNull
  public final AppCompatTextView goodsName;

  @NonNull
  public final AppCompatTextView goodsPrice;

  @NonNull
  public final TextView imeiNo;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView saleTime;

  @NonNull
  public final TopBar toolbar;

  private ActivityTerminalOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contractCode, @NonNull TextView contractInfo,
      @NonNull TextView contractPhone, @NonNull AppCompatTextView goodsAttr,
      @NonNull AppCompatImageView goodsImage, @NonNull AppCompatTextView goodsName,
      @NonNull AppCompatTextView goodsPrice, @NonNull TextView imeiNo, @NonNull TextView orderId,
      @NonNull TextView saleTime, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.contractCode = contractCode;
    this.contractInfo = contractInfo;
    this.contractPhone = contractPhone;
    this.goodsAttr = goodsAttr;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
    this.imeiNo = imeiNo;
    this.orderId = orderId;
    this.saleTime = saleTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTerminalOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTerminalOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and attaching is left to attachToParent. A true
    // value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_terminal_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTerminalOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, from contract_code to toolbar, and id is updated before
    // each one. If goods_name and order_id were both missing, the message would name goods_name.
    missingId: {
      id = R.id.contract_code;
      TextView contractCode = ViewBindings.findChildViewById(rootView, id);
      if (contractCode == null) {
        break missingId;
      }

      id = R.id.contract_info;
      TextView contractInfo = ViewBindings.findChildViewById(rootView, id);
      if (contractInfo == null) {
        break missingId;
      }

      id = R.id.contract_phone;
      TextView contractPhone = ViewBindings.findChildViewById(rootView, id);
      if (contractPhone == null) {
        break missingId;
      }

      id = R.id.goods_attr;
      AppCompatTextView goodsAttr = ViewBindings.findChildViewById(rootView, id);
      if (goodsAttr == null) {
        break missingId;
      }

      id = R.id.goods_image;
      AppCompatImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_name;
      AppCompatTextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      AppCompatTextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.imei_no;
      TextView imeiNo = ViewBindings.findChildViewById(rootView, id);
      if (imeiNo == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.sale_time;
      TextView saleTime = ViewBindings.findChildViewById(rootView, id);
      if (saleTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is looked up by the toolbar ID, but it must be the com.lorritia.core TopBar class.
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups succeed, so a root of
      // another class throws ClassCastException here instead of the missing-view error.
      return new ActivityTerminalOrderDetailBinding((LinearLayout) rootView, contractCode,
          contractInfo, contractPhone, goodsAttr, goodsImage, goodsName, goodsPrice, imeiNo,
          orderId, saleTime, toolbar);
    }
    // id holds the one ID whose lookup returned null, and getResourceName expands it to its full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
