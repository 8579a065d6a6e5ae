/*
 * Wraps the activity_choose_pkgs layout, exposing a TabLayout, a top bar and a ViewPager2 as typed
 * fields. The inflate overloads lead to bind. bind finds the three children in order and throws on
 * the first absent one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityChoosePkgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held alongside viewPager, but the binding only stores references; nothing here connects the
   * tabs to the pager's pages.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityChoosePkgsBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs,
      @NonNull TopBar topbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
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
  public static ActivityChoosePkgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePkgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so bind receives the layout root. If attachToParent is true, the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_choose_pkgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up tabs, then topbar, then view_pager. The first absent id stops the search and is the
   * only one reported.
   */
  @NonNull
  public static ActivityChoosePkgsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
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

      // The ConstraintLayout cast runs only after all three children are found, so a root of
      // another type throws ClassCastException here.
      return new ActivityChoosePkgsBinding((ConstraintLayout) rootView, tabs, topbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
