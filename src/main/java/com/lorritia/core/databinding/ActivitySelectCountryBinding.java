/*
 * Binds the activity_select_country layout: two TextView buttons, a RecyclerView, a
 * ClearSpacesEditText and a LinearLayout top bar under a ConstraintLayout root. inflate inflates
 * the layout and forwards the new root to bind. bind resolves each child by id in order and throws
 * on the first one missing. The root is held twice: once in the private rootLayout returned by
 * getRoot, and once in the public rootView field. Both refer to the same object.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.input.ClearSpacesEditText;

@SuppressWarnings("all")
public final class ActivitySelectCountryBinding implements ViewBinding {
  /**
   * Backs getRoot. The public rootView field below refers to this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The layout's root itself, not a child found by id. Any change made through this field shows up
   * in getRoot as well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearSpacesEditText searchEdit;

  @NonNull
  public final LinearLayout topbar;

  private ActivitySelectCountryBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootView,
      @NonNull ClearSpacesEditText searchEdit, @NonNull LinearLayout topbar) {
    this.rootLayout = rootLayout;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached. A caller asking for
    // attachToParent must pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order sets which id is reported. With cancel_btn present and confirm_btn
      // absent, the break leaves id at R.id.confirm_btn, and nothing after it is searched.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The underscore is required because Java forbids a local variable with the same name as the
      // method's rootView parameter. This cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.search_edit;
      ClearSpacesEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Typed as LinearLayout here. A view with this id of another type fails the implicit cast at
      // this assignment.
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as rootLayout and as the rootView field, so both
      // always match.
      return new ActivitySelectCountryBinding((ConstraintLayout) rootView, cancelBtn, confirmBtn,
          recyclerView, rootView_, searchEdit, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
