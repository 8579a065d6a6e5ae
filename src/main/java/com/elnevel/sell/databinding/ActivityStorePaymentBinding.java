/*
 * Binds the store payment layout. Besides the root, it exposes the root a second time as
 * container, along with a fee label, a payment group, a list, a submit button and a top bar. Both
 * inflate methods build the view tree and pass it to bind. bind casts the root, then resolves five
 * views by ID in a fixed order, and either returns a complete instance or throws naming the first
 * missing ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityStorePaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView. It has no lookup of its own, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final ConstraintLayout payGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  private ActivityStorePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView feeText,
      @NonNull ConstraintLayout payGroup, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.container = container;
    this.feeText = feeText;
    this.payGroup = payGroup;
    this.recyclerView = recyclerView;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStorePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStorePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from the parent, while attaching is decided by attachToParent. A
    // true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_store_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStorePaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong class fails with
      // ClassCastException ahead of every missing-view check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fee_text;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.pay_group;
      ConstraintLayout payGroup = ViewBindings.findChildViewById(rootView, id);
      if (payGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // topbar is the last lookup, so it is reported only when the four views before it were all
      // found.
      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityStorePaymentBinding((ConstraintLayout) rootView, container, feeText,
          payGroup, recyclerView, submitBtn, topbar);
    }
    // This line runs only after a break, when id holds the ID whose lookup returned null.
    // getResourceName turns that ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
