/*
 * Binds the activity_customer layout: a LinearLayout root holding a RecyclerView, a
 * SwipeRefreshLayout and a TopBar. The static inflate overloads create the tree and hand it to
 * bind. bind looks up the three children in the order recycler_view, refresh_layout, topbar and
 * builds the binding only if all three are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.obmemex.shared.ui.view.TopBar;

/**
 * Binding for activity_customer. Its TopBar is the com.obmemex.shared type, not the com.lorritia.core one
 * used by the sibling bindings, so the layout's topbar view must be that class.
 */
public final class ActivityCustomerBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TopBar topbar;

  private ActivityCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false allows a null parent; true needs a non-null one, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the error path after it can still read the id
    // whose lookup failed.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      // The generic lookup is cast to this TopBar at the assignment, so a view of another class
      // under this id throws ClassCastException rather than returning null.
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a LinearLayout fails the
      // cast here.
      return new ActivityCustomerBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          topbar);
    }
    // Example: if recycler_view is present but refresh_layout is absent, id still holds
    // R.id.refresh_layout here and the message names that resource; topbar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
