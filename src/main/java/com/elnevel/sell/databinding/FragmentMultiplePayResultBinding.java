/*
 * Exposes the views of the fragment_multiple_pay_result layout as final typed fields: three
 * AppCompatButtons, a LinearLayout, a TextView, a RecyclerView and a TopBar beneath a
 * ConstraintLayout root. Callers use inflate, which inflates without attaching, optionally adds
 * the root to the parent, then calls bind. bind checks seven IDs in alphabetical order of their
 * names, stopping at the first absent one with a NullPointerException that names it, so a binding
 * is returned only with every field filled.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class FragmentMultiplePayResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton doneBtn;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView paymentTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton refreshBtn;

  @NonNull
  public final AppCompatButton rhBtn;

  @NonNull
  public final TopBar topbar;

  private FragmentMultiplePayResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton doneBtn, @NonNull LinearLayout menuLayout,
      @NonNull TextView paymentTips, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton refreshBtn, @NonNull AppCompatButton rhBtn, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.menuLayout = menuLayout;
    this.paymentTips = paymentTips;
    this.recyclerView = recyclerView;
    this.refreshBtn = refreshBtn;
    this.rhBtn = rhBtn;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiplePayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiplePayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it twice when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_multiple_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiplePayResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id on the view that
    // failed, for example refresh_btn if the first four were found and that one was not.
    missingId: {
      id = R.id.done_btn;
      AppCompatButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.payment_tips;
      TextView paymentTips = ViewBindings.findChildViewById(rootView, id);
      if (paymentTips == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      AppCompatButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.rh_btn;
      AppCompatButton rhBtn = ViewBindings.findChildViewById(rootView, id);
      if (rhBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; casting the root to ConstraintLayout
      // throws ClassCastException if the layout root is another type.
      return new FragmentMultiplePayResultBinding((ConstraintLayout) rootView, doneBtn, menuLayout,
          paymentTips, recyclerView, refreshBtn, rhBtn, topbar);
    }
    // Only reached via break; the message carries the resource name rather than the bare int, so
    // the missing view is recognisable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
