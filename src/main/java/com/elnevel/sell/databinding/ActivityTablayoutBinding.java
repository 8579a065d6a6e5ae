/*
 * Wraps a tabbed screen: a TabLayout, a ViewPager2, a top bar and an image button under a
 * ConstraintLayout root. bind looks each one up by ID and throws, naming the first absent one, so
 * callers can use the fields without null checks. This class keeps the tabs and the pager as
 * separate fields and does not link them.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTablayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Declared after viewPager, and bind also looks it up last, so its position in the constructor
   * matches the lookup order.
   */
  @NonNull
  public final AppCompatImageButton goScore;

  private ActivityTablayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs,
      @NonNull TopBar topbar, @NonNull ViewPager2 viewPager,
      @NonNull AppCompatImageButton goScore) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.topbar = topbar;
    this.viewPager = viewPager;
    this.goScore = goScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTablayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the root is not attached here. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_tablayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTablayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is tabs, topbar, view_pager, go_score. A layout missing both topbar and
    // go_score reports topbar.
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

      id = R.id.go_score;
      AppCompatImageButton goScore = ViewBindings.findChildViewById(rootView, id);
      if (goScore == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout at this point, so a root of another class throws
      // ClassCastException only after all four lookups succeed.
      return new ActivityTablayoutBinding((ConstraintLayout) rootView, tabs, topbar, viewPager, goScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
