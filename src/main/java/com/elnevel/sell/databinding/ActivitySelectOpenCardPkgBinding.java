/*
 * Binds the views of the activity_select_open_card_pkg layout to typed final fields. inflate
 * builds the view tree from that layout and passes its root to bind. bind looks up the five
 * required child views by id, in a fixed order, and stops at the first one it cannot find. The
 * object keeps only these references and the root, and nothing in the class changes them after
 * construction.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySelectOpenCardPkgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmBtn;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final TopBar topbar;

  private ActivitySelectOpenCardPkgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmBtn, @NonNull View line, @NonNull RecyclerView recyclerView,
      @NonNull TextView topTips, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.line = line;
    this.recyclerView = recyclerView;
    this.topTips = topTips;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectOpenCardPkgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectOpenCardPkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so parent only supplies layout
    // params; attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_select_open_card_pkg, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectOpenCardPkgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first view that was
    // not found.
    missingId: {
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

      id = R.id.top_tips;
      TextView topTips = ViewBindings.findChildViewById(rootView, id);
      if (topTips == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivitySelectOpenCardPkgBinding((ConstraintLayout) rootView, confirmBtn, line,
          recyclerView, topTips, topbar);
    }
    // The numeric id becomes its resource name for the message. If top_tips is absent, for
    // example, the three ids checked before it were found, and the message ends in id/top_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
