/*
 * Gives typed access to the five views of the activity_product_library layout: two RecyclerViews,
 * a SwipeRefreshLayout, a RelativeLayout used as searchBtn and a TopBar toolbar. The inflate
 * overloads build the tree and hand it to bind. bind looks up each view by id and throws on the
 * first one missing, so a returned instance has every field set. The root must be a LinearLayout,
 * or the cast in bind fails.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityProductLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * libraryView and recyclerView are both RecyclerViews, so only the argument order in bind's
   * constructor call keeps them apart.
   */
  @NonNull
  public final RecyclerView libraryView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout searchBtn;

  @NonNull
  public final TopBar toolbar;

  private ActivityProductLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView libraryView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RelativeLayout searchBtn,
      @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.libraryView = libraryView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchBtn = searchBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches by hand, so the returned view is the layout root
   * that bind expects. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityProductLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is library_view, recycler_view, refresh_layout, search_btn, toolbar. If both
    // refresh_layout and toolbar are missing, only refresh_layout is reported.
    missingId: {
      id = R.id.library_view;
      RecyclerView libraryView = ViewBindings.findChildViewById(rootView, id);
      if (libraryView == null) {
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

      id = R.id.search_btn;
      RelativeLayout searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProductLibraryBinding((LinearLayout) rootView, libraryView, recyclerView,
          refreshLayout, searchBtn, toolbar);
    }
    // Converts the int id to its resource name, so the exception names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
