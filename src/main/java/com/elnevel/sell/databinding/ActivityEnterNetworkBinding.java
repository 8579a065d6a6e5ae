/*
 * Binds the activity_enter_network layout: a ConstraintLayout root with a TextView, a material
 * TabLayout, a TopBar and a ViewPager2. inflate builds the tree and calls bind. bind looks up the
 * four ids in the order auth_view, tabs, topbar, view_pager and returns a binding only when all
 * four exist. Otherwise it throws a NullPointerException naming the first missing one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityEnterNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authView;

  /**
   * A material-components TabLayout; the binding only holds the tabs and the pager and does not
   * link them to each other.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityEnterNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authView, @NonNull TabLayout tabs, @NonNull TopBar topbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.authView = authView;
    this.tabs = tabs;
    this.topbar = topbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching, if requested, happens
    // on the next lines.
    View root = inflater.inflate(R.layout.activity_enter_network, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterNetworkBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so the error path can name it.
    int id;
    missingId: {
      id = R.id.auth_view;
      TextView authView = ViewBindings.findChildViewById(rootView, id);
      if (authView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast fails if the root is not a
      // ConstraintLayout.
      return new ActivityEnterNetworkBinding((ConstraintLayout) rootView, authView, tabs, topbar,
          viewPager);
    }
    // Example: with auth_view and tabs present but topbar absent, id is R.id.topbar here and
    // view_pager is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
