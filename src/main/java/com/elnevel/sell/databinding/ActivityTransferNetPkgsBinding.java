/*
 * Holds typed references to the twelve views of the activity_transfer_net_pkgs layout. Its root is
 * a ConstraintLayout, and the nested ConstraintLayouts actionView and topLayout sit below it.
 * Callers get a holder from an inflate overload or by passing an existing root to bind. bind
 * searches for each id in a fixed order. It returns a holder only when all twelve are found, and
 * otherwise throws with the name of the first id it lacks. Because the fields are final and
 * public, callers read the views directly and the holder never switches to another tree.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.lorritia.core.ui.widget.input.ClearableEditText;

public final class ActivityTransferNetPkgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so any view class under action_line passes; only its presence is checked.
   */
  @NonNull
  public final View actionLine;

  /**
   * A ConstraintLayout distinct from the root. The lookups search below the root, so the root
   * itself cannot satisfy this id.
   */
  @NonNull
  public final ConstraintLayout actionView;

  /**
   * Must be a RadioGroup or a subclass, otherwise assigning the lookup result throws
   * ClassCastException inside bind.
   */
  @NonNull
  public final RadioGroup cityGroup;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView hotView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearableEditText searchEdit;

  @NonNull
  public final AppCompatButton selectBtn;

  @NonNull
  public final TextView selectPkg;

  @NonNull
  public final TopBar toolbar;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView topTips;

  private ActivityTransferNetPkgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionLine, @NonNull ConstraintLayout actionView,
      @NonNull RadioGroup cityGroup, @NonNull TextView emptyView, @NonNull ImageView hotView,
      @NonNull RecyclerView recyclerView, @NonNull ClearableEditText searchEdit,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPkg, @NonNull TopBar toolbar,
      @NonNull ConstraintLayout topLayout, @NonNull TextView topTips) {
    this.rootView = rootView;
    this.actionLine = actionLine;
    this.actionView = actionView;
    this.cityGroup = cityGroup;
    this.emptyView = emptyView;
    this.hotView = hotView;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.selectBtn = selectBtn;
    this.selectPkg = selectPkg;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.topTips = topTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferNetPkgsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the root detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferNetPkgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not requested here, because the inflater would then return the parent rather
    // than the root bind has to inspect.
    View root = inflater.inflate(R.layout.activity_transfer_net_pkgs, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferNetPkgsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: with action_line and action_view present but city_group absent, the block exits
      // at the third check. The message then names city_group, even if later ids are absent too.
      id = R.id.action_line;
      View actionLine = ViewBindings.findChildViewById(rootView, id);
      if (actionLine == null) {
        break missingId;
      }

      id = R.id.action_view;
      ConstraintLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.city_group;
      RadioGroup cityGroup = ViewBindings.findChildViewById(rootView, id);
      if (cityGroup == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.hot_view;
      ImageView hotView = ViewBindings.findChildViewById(rootView, id);
      if (hotView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit;
      ClearableEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.select_btn;
      AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_pkg;
      TextView selectPkg = ViewBindings.findChildViewById(rootView, id);
      if (selectPkg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_tips;
      TextView topTips = ViewBindings.findChildViewById(rootView, id);
      if (topTips == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded; casting the root requires it to be a
      // ConstraintLayout.
      return new ActivityTransferNetPkgsBinding((ConstraintLayout) rootView, actionLine, actionView,
          cityGroup, emptyView, hotView, recyclerView, searchEdit, selectBtn, selectPkg, toolbar,
          topLayout, topTips);
    }
    // id holds the failed lookup, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
