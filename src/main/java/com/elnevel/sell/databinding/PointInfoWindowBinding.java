/*
 * Wraps a view tree from the point_info_window layout and exposes its three buttons, its checkbox
 * and its two text views as final fields. Both inflate overloads pass through bind. bind finds
 * each view under the root in field order, then either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Only bind creates instances, so
 * every field is non-null once a binding exists, and the object holds no other state.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class PointInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDetail;

  @NonNull
  public final AppCompatButton btnSign;

  @NonNull
  public final AppCompatButton btnTour;

  @NonNull
  public final CheckBox cbCollection;

  @NonNull
  public final TextView tvPointAddress;

  @NonNull
  public final TextView tvPointInfo;

  private PointInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDetail, @NonNull AppCompatButton btnSign,
      @NonNull AppCompatButton btnTour, @NonNull CheckBox cbCollection,
      @NonNull TextView tvPointAddress, @NonNull TextView tvPointInfo) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.btnSign = btnSign;
    this.btnTour = btnTour;
    this.cbCollection = cbCollection;
    this.tvPointAddress = tvPointAddress;
    this.tvPointInfo = tvPointInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root are not turned into layout
    // params, so whoever adds getRoot() to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent build the root's layout params without adding it;
    // adding is then done by hand, only when asked. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.point_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointInfoWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, and its result is cast to the variable's
      // type, so a view with this id but another class throws ClassCastException here instead of
      // returning null.
      AppCompatButton btnDetail = ViewBindings.findChildViewById(rootView, R.id.btn_detail);
      if (btnDetail == null) {
        id = R.id.btn_detail;
        break missingId;
      }
      AppCompatButton btnSign = ViewBindings.findChildViewById(rootView, R.id.btn_sign);
      if (btnSign == null) {
        id = R.id.btn_sign;
        break missingId;
      }
      AppCompatButton btnTour = ViewBindings.findChildViewById(rootView, R.id.btn_tour);
      if (btnTour == null) {
        id = R.id.btn_tour;
        break missingId;
      }
      CheckBox cbCollection = ViewBindings.findChildViewById(rootView, R.id.cb_collection);
      if (cbCollection == null) {
        id = R.id.cb_collection;
        break missingId;
      }
      TextView tvPointAddress = ViewBindings.findChildViewById(rootView, R.id.tv_point_address);
      if (tvPointAddress == null) {
        id = R.id.tv_point_address;
        break missingId;
      }
      TextView tvPointInfo = ViewBindings.findChildViewById(rootView, R.id.tv_point_info);
      if (tvPointInfo == null) {
        id = R.id.tv_point_info;
        break missingId;
      }
      // The cast to LinearLayout comes only after all six lookups succeed. A root of another class
      // that also lacks a child therefore reports the missing id, while one with all children
      // fails here with ClassCastException.
      return new PointInfoWindowBinding((LinearLayout) rootView, btnDetail, btnSign, btnTour,
          cbCollection, tvPointAddress, tvPointInfo);
    }
    // getResourceName gives the full name, such as "com.elnevel.sell:id/btn_sign", so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
