/*
 * Gives typed access to the named views of the fragment_qrpay layout. Callers get a binding either
 * by inflating the layout through inflate or by passing an existing root to bind. bind finds eight
 * child views in order, including a TopBar, and fails on the first one that is missing. The root
 * is kept only in the private rootView field and exposed through getRoot.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class FragmentQrpayBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot; unlike some sibling bindings, there is no
   * public field duplicating it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView busTitle;

  @NonNull
  public final AppCompatButton checkBtn;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView payAmount;

  @NonNull
  public final TextView payInfo;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TopBar toolbar;

  /**
   * Private, so every instance comes from bind with all eight children already found.
   */
  private FragmentQrpayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView busTitle,
      @NonNull AppCompatButton checkBtn, @NonNull View lineView, @NonNull TextView payAmount,
      @NonNull TextView payInfo, @NonNull ImageView qrImage, @NonNull TextView titleTxt,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.busTitle = busTitle;
    this.checkBtn = checkBtn;
    this.lineView = lineView;
    this.payAmount = payAmount;
    this.payInfo = payInfo;
    this.qrImage = qrImage;
    this.titleTxt = titleTxt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater; the parent only shapes the root's layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_qrpay, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrpayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path, with id naming the view
    // that was not found.
    missingId: {
      id = R.id.bus_title;
      TextView busTitle = ViewBindings.findChildViewById(rootView, id);
      if (busTitle == null) {
        break missingId;
      }

      id = R.id.check_btn;
      AppCompatButton checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.pay_amount;
      TextView payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.pay_info;
      TextView payInfo = ViewBindings.findChildViewById(rootView, id);
      if (payInfo == null) {
        break missingId;
      }

      id = R.id.qr_image;
      // A view with this ID that is not an ImageView fails with ClassCastException at this
      // assignment, not with the missing-view exception.
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentQrpayBinding((ConstraintLayout) rootView, busTitle, checkBtn, lineView,
          payAmount, payInfo, qrImage, titleTxt, toolbar);
    }
    // Lookups run in a fixed order, so only the earliest missing ID appears in the message even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
