/*
 * Gives typed access to every named view in the fragment_physical_card layout so fragment code can
 * avoid repeated findViewById calls. A caller either inflates the layout through one of the
 * inflate methods or hands an already inflated root to bind. bind looks up seventeen child views
 * by resource ID in a fixed order, stopping at the first one that is absent. It then casts the
 * root to ConstraintLayout and passes everything to the private constructor. Each field is final
 * and set once, so a binding always reflects the view tree it was built from.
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
import com.elnevel.sell.ui.modules.simcard.merge.FilterView;
import com.lorritia.core.ui.widget.input.InputView;

/**
 * The only way to create an instance is through bind, directly or via inflate, which guarantees
 * every non-null field really points into one inflated tree.
 */
public final class FragmentPhysicalCardBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same object as the public rootView field, because bind passes the
   * cast root for both.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView feeTipsText;

  @NonNull
  public final FilterView filterPhoneView;

  @NonNull
  public final FilterView filterSimView;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout occupiedRoot;

  @NonNull
  public final TextView pageDown;

  @NonNull
  public final LinearLayout pageRoot;

  @NonNull
  public final TextView pageUp;

  @NonNull
  public final RecyclerView recyclerOccupied;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The root of the layout itself rather than a child, so it is the same instance that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InputView searchView;

  @NonNull
  public final AppCompatButton selectBtn;

  @NonNull
  public final TextView selectPhone;

  @NonNull
  public final View tipsLine;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleView;

  /**
   * Private so that instances only come from bind after every required view has been found; the
   * arguments are stored without checks.
   */
  private FragmentPhysicalCardBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout actionLayout, @NonNull TextView feeTipsText,
      @NonNull FilterView filterPhoneView, @NonNull FilterView filterSimView, @NonNull View line,
      @NonNull ConstraintLayout occupiedRoot, @NonNull TextView pageDown,
      @NonNull LinearLayout pageRoot, @NonNull TextView pageUp,
      @NonNull RecyclerView recyclerOccupied, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootView, @NonNull InputView searchView,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPhone, @NonNull View tipsLine,
      @NonNull TextView tipsText, @NonNull TextView titleView) {
    this.root = root;
    this.actionLayout = actionLayout;
    this.feeTipsText = feeTipsText;
    this.filterPhoneView = filterPhoneView;
    this.filterSimView = filterSimView;
    this.line = line;
    this.occupiedRoot = occupiedRoot;
    this.pageDown = pageDown;
    this.pageRoot = pageRoot;
    this.pageUp = pageUp;
    this.recyclerOccupied = recyclerOccupied;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchView = searchView;
    this.selectBtn = selectBtn;
    this.selectPhone = selectPhone;
    this.tipsLine = tipsLine;
    this.tipsText = tipsText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's XML
   * layout attributes are not turned into params until the view is added somewhere.
   */
  @NonNull
  public static FragmentPhysicalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhysicalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false so the inflater can build layout
    // params for the root from that parent's type; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_physical_card, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhysicalCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the code after the block knows
    // which view was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call, landing
    // on the shared error path below.
    missingId: {
      id = R.id.action_layout;
      // findChildViewById is generic, so the result is cast to the declared type here; a view that
      // has this ID but is of another class fails with ClassCastException rather than the
      // missing-ID error.
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.fee_tips_text;
      TextView feeTipsText = ViewBindings.findChildViewById(rootView, id);
      if (feeTipsText == null) {
        break missingId;
      }

      id = R.id.filter_phone_view;
      FilterView filterPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (filterPhoneView == null) {
        break missingId;
      }

      id = R.id.filter_sim_view;
      FilterView filterSimView = ViewBindings.findChildViewById(rootView, id);
      if (filterSimView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.occupied_root;
      ConstraintLayout occupiedRoot = ViewBindings.findChildViewById(rootView, id);
      if (occupiedRoot == null) {
        break missingId;
      }

      id = R.id.page_down;
      TextView pageDown = ViewBindings.findChildViewById(rootView, id);
      if (pageDown == null) {
        break missingId;
      }

      id = R.id.page_root;
      LinearLayout pageRoot = ViewBindings.findChildViewById(rootView, id);
      if (pageRoot == null) {
        break missingId;
      }

      id = R.id.page_up;
      TextView pageUp = ViewBindings.findChildViewById(rootView, id);
      if (pageUp == null) {
        break missingId;
      }

      id = R.id.recycler_occupied;
      RecyclerView recyclerOccupied = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOccupied == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches the root's
      // children, not the root itself; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.search_view;
      InputView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.select_btn;
      AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_phone;
      TextView selectPhone = ViewBindings.findChildViewById(rootView, id);
      if (selectPhone == null) {
        break missingId;
      }

      id = R.id.tips_line;
      View tipsLine = ViewBindings.findChildViewById(rootView, id);
      if (tipsLine == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast a second time for the private root field, so root and rootView end up as
      // one object.
      return new FragmentPhysicalCardBinding((ConstraintLayout) rootView, actionLayout,
          feeTipsText, filterPhoneView, filterSimView, line, occupiedRoot, pageDown, pageRoot,
          pageUp, recyclerOccupied, recyclerView, rootView_, searchView, selectBtn, selectPhone,
          tipsLine, tipsText, titleView);
    }
    // Only the first missing ID in lookup order is reported; if both fee_tips_text and title_view
    // were absent, the message would name fee_tips_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
