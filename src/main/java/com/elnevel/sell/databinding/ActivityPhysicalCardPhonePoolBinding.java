/*
 * Gives typed, non-null handles to the sixteen views of the activity_physical_card_phone_pool
 * layout: two recyclers, six text views, two plain views, two constraint layouts, a linear layout,
 * a select button, a WriteSimFindView and a top bar. inflate builds the layout and hands its root
 * to bind, which can also take a root inflated elsewhere. bind checks each id in turn below the
 * root and returns an instance only if none is missing. The public fields are final and are read
 * directly by callers.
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
import com.lorritia.core.ui.widget.WriteSimFindView;

public final class ActivityPhysicalCardPhonePoolBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a ConstraintLayout at the top of the layout, since bind casts
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feeTipsText;

  @NonNull
  public final WriteSimFindView findView;

  /**
   * Both line and tipsLine are plain View fields, so the layout may use any view class for them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout menuLayout;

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

  @NonNull
  public final TopBar toolbar;

  /**
   * Reached only from bind, after all sixteen lookups have returned non-null views.
   */
  private ActivityPhysicalCardPhonePoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feeTipsText, @NonNull WriteSimFindView findView, @NonNull View line,
      @NonNull ConstraintLayout menuLayout, @NonNull ConstraintLayout occupiedRoot,
      @NonNull TextView pageDown, @NonNull LinearLayout pageRoot, @NonNull TextView pageUp,
      @NonNull RecyclerView recyclerOccupied, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPhone, @NonNull View tipsLine,
      @NonNull TextView tipsText, @NonNull TextView titleView, @NonNull TopBar toolbar) {
    this.rootView = rootView;
    this.feeTipsText = feeTipsText;
    this.findView = findView;
    this.line = line;
    this.menuLayout = menuLayout;
    this.occupiedRoot = occupiedRoot;
    this.pageDown = pageDown;
    this.pageRoot = pageRoot;
    this.pageUp = pageUp;
    this.recyclerOccupied = recyclerOccupied;
    this.recyclerView = recyclerView;
    this.selectBtn = selectBtn;
    this.selectPhone = selectPhone;
    this.tipsLine = tipsLine;
    this.tipsText = tipsText;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout rather than View, so callers need no cast to use it as a layout.
    return rootView;
  }

  @NonNull
  public static ActivityPhysicalCardPhonePoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhysicalCardPhonePoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attachToRoot false keeps the return
    // value as the layout's root, which bind expects. Attaching is done by addView below when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_physical_card_phone_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhysicalCardPhonePoolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in this fixed order and stop at the first null, so with both page_up and
      // toolbar absent, the exception names page_up.
      id = R.id.fee_tips_text;
      TextView feeTipsText = ViewBindings.findChildViewById(rootView, id);
      if (feeTipsText == null) {
        break missingId;
      }

      id = R.id.find_view;
      // WriteSimFindView is a custom class; if the view with this id is of another type, the
      // assignment throws ClassCastException rather than reporting a missing view.
      WriteSimFindView findView = ViewBindings.findChildViewById(rootView, id);
      if (findView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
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

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a wrong root type surfaces as
      // ClassCastException, not as a missing-view error.
      return new ActivityPhysicalCardPhonePoolBinding((ConstraintLayout) rootView, feeTipsText,
          findView, line, menuLayout, occupiedRoot, pageDown, pageRoot, pageUp, recyclerOccupied,
          recyclerView, selectBtn, selectPhone, tipsLine, tipsText, titleView, toolbar);
    }
    // Converts the int id held when the block was left into its resource name, in the form
    // package:id/name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
