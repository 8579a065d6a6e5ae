/*
 * Binds the activity_search_broadband_address layout: a button, a plain View, a RecyclerView, a
 * ClearSpacesEditText and a TopBar under a ConstraintLayout root. inflate inflates the layout and
 * forwards the new root to bind. bind looks each child up by id in a fixed order and throws on the
 * first one it cannot find, so a returned binding never has a null field. Unlike the NFC and
 * web-view bindings, this one exposes no public alias of the root. Its TopBar is imported from a
 * different package than the TopBar those bindings use.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.TopBar;
import com.lorritia.core.ui.widget.input.ClearSpacesEditText;

@SuppressWarnings("all")
public final class ActivitySearchBroadbandAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmBtn;

  /**
   * Typed only as View, so a caller that needs a subclass must cast it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearSpacesEditText searchEdit;

  @NonNull
  public final TopBar topbar;

  private ActivitySearchBroadbandAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmBtn, @NonNull View line, @NonNull RecyclerView recyclerView,
      @NonNull ClearSpacesEditText searchEdit, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.line = line;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBroadbandAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBroadbandAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is not attached here. Attaching happens
    // below only on request, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_search_broadband_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBroadbandAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Five lookups run in declaration order. If confirm_btn and line are found but recycler_view
      // is not, the break leaves id at R.id.recycler_view, and search_edit and topbar are never
      // searched.
      id = R.id.confirm_btn;
      AppCompatButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit;
      ClearSpacesEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root of another type therefore
      // raises ClassCastException instead of the missing-view message.
      return new ActivitySearchBroadbandAddressBinding((ConstraintLayout) rootView, confirmBtn,
          line, recyclerView, searchEdit, topbar);
    }
    // Runs only after a break, turning the failing id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
