/*
 * Binds the views of the fragment_recycler_swipe layout to typed fields. inflate builds the view
 * tree from that layout and passes its root to bind, which looks up each required child by ID and
 * throws a NullPointerException naming the first one it cannot find. The root is cast to
 * ConstraintLayout and returned by getRoot. The constructor is private, so every instance comes
 * from bind with all three views present.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class FragmentRecyclerSwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentRecyclerSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noData, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root while still letting a
    // non-null parent supply layout params; with true, inflate would return the parent and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_recycler_swipe, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerSwipeBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the single error path below, and id still holds the ID just
    // tried, so the message names the first missing view in the order no_data, recycler_view,
    // refresh_layout.
    missingId: {
      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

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

      // The root is not type-checked before this cast, so a root of any other type throws
      // ClassCastException.
      return new FragmentRecyclerSwipeBinding((ConstraintLayout) rootView, noData, recyclerView,
          refreshLayout);
    }
    // getResourceName turns the int ID back into its full name, so a missing recycler_view yields
    // a message ending in "id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
