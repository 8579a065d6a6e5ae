/*
 * Binds the views of the homev3_top layout, which is inflated straight into a caller-supplied
 * parent, so the parent itself becomes the binding's root. inflate adds the layout's views to the
 * parent and then hands the parent to bind. bind looks up four child views by ID and wraps them in
 * a holder with final fields. A missing view stops the lookup at the first gap and raises a
 * NullPointerException naming that ID.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class Homev3TopBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, rather than a separate root
   * view of the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final LinearLayout toolbarView;

  @NonNull
  public final TextView topFindBtn;

  private Homev3TopBinding(@NonNull View rootView, @NonNull LinearLayout headerView,
      @NonNull TextView searchBtn, @NonNull LinearLayout toolbarView,
      @NonNull TextView topFindBtn) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.searchBtn = searchBtn;
    this.toolbarView = toolbarView;
    this.topFindBtn = topFindBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev3TopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is merged into the parent rather than returned as its own view, so a null parent
    // has nowhere to receive the children and is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.homev3_top, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3TopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id holding the ID that failed. For
    // example, if header_view is found but search_btn is not, the message names search_btn and the
    // two later lookups are skipped.
    missingId: {
      id = R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.search_btn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      LinearLayout toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.top_find_btn;
      TextView topFindBtn = ViewBindings.findChildViewById(rootView, id);
      if (topFindBtn == null) {
        break missingId;
      }

      return new Homev3TopBinding(rootView, headerView, searchBtn, toolbarView, topFindBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
