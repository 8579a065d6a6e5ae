/*
 * Maps the store pay layout to typed fields for a fee label, a payment group, a list, a submit
 * button and a top bar. Both inflate methods build the layout and call bind. bind looks up the
 * five views by ID in a fixed order and throws at the first one not found, so a returned instance
 * has no null view fields. The root itself is reached through getRoot.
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

public final class ActivityStorePayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final ConstraintLayout payGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * bind casts the view with the topbar ID to the com.lorritia.core TopBar class, so a view of
   * another class under that ID fails with ClassCastException.
   */
  @NonNull
  public final TopBar topbar;

  private ActivityStorePayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView feeText,
      @NonNull ConstraintLayout payGroup, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar) {
    this.rootView = rootView;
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
  public static ActivityStorePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStorePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching sizes the root's layout params for that parent, and
    // attaching happens below. If attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.activity_store_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStorePayBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so leaving the block keeps the ID of the first view
    // that came back null. For example, if fee_text is found but pay_group is not, the message
    // names pay_group.
    missingId: {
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

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-ConstraintLayout root gives ClassCastException
      // instead of the missing-view error.
      return new ActivityStorePayBinding((ConstraintLayout) rootView, feeText, payGroup,
          recyclerView, submitBtn, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
