/*
 * Binds the activity_different_number layout: a top bar, an info area with a phone text, a refresh
 * image button and a tips text, a customer-service frame, and a plain view with id top_10line.
 * inflate creates the tree from the layout resource and passes its root to bind. bind resolves all
 * seven views by id in a fixed order and throws naming the first one missing. Every field is
 * non-null once bind returns.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityDifferentNumberBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. bind casts the inflated root to ConstraintLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout customerServiceView;

  @NonNull
  public final ConstraintLayout infoView;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final AppCompatImageButton refreshBtn;

  @NonNull
  public final TextView tipsText;

  /**
   * Typed as plain View, so any view class placed under top_10line satisfies the lookup.
   */
  @NonNull
  public final View top10line;

  @NonNull
  public final TopBar topbar;

  private ActivityDifferentNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customerServiceView, @NonNull ConstraintLayout infoView,
      @NonNull TextView phoneText, @NonNull AppCompatImageButton refreshBtn,
      @NonNull TextView tipsText, @NonNull View top10line, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.customerServiceView = customerServiceView;
    this.infoView = infoView;
    this.phoneText = phoneText;
    this.refreshBtn = refreshBtn;
    this.tipsText = tipsText;
    this.top10line = top10line;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDifferentNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDifferentNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so that a supplied parent only provides layout params. Attaching happens
    // through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_different_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDifferentNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break keeps the id that failed. For
    // example, with customer_service_view, info_view and phone_text present but refresh_btn
    // absent, the block exits holding R.id.refresh_btn.
    missingId: {
      id = R.id.customer_service_view;
      FrameLayout customerServiceView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceView == null) {
        break missingId;
      }

      id = R.id.info_view;
      ConstraintLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatImageButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.top_10line;
      View top10line = ViewBindings.findChildViewById(rootView, id);
      if (top10line == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast assumes a ConstraintLayout root.
      return new ActivityDifferentNumberBinding((ConstraintLayout) rootView, customerServiceView,
          infoView, phoneText, refreshBtn, tipsText, top10line, topbar);
    }
    // getResourceName makes the message show the id's readable resource name rather than its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
