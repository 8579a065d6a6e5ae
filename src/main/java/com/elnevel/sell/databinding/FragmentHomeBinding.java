/*
 * Binds ten named views of the fragment_home layout to typed final fields under a ConstraintLayout
 * root. They include a SmartRefreshLayout with a ClassicsHeader and a TwoLevelHeader, a
 * NestedScrollView, a TabLayout and a ViewPager2. The inflate overloads produce the view tree and
 * pass it to bind, which looks the IDs up one by one and throws on the first one it cannot find.
 * Because of that check, every field of a returned binding is non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 主页
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClassicsHeader classics;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Found as a separate view by ID, like classics. bind does not relate either header to
   * refreshLayout; it only requires that each exists somewhere under the root.
   */
  @NonNull
  public final TwoLevelHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView secondFloor;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final LinearLayout topMenuLayout;

  @NonNull
  public final View topPlaceholderView;

  /**
   * Only located here; this class attaches no adapter and does not link it to tabs.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; bind calls it once all ten lookups have succeeded.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClassicsHeader classics, @NonNull LinearLayout contentPanel,
      @NonNull NestedScrollView nestedScrollview, @NonNull TwoLevelHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView secondFloor,
      @NonNull TabLayout tabs, @NonNull LinearLayout topMenuLayout,
      @NonNull View topPlaceholderView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.classics = classics;
    this.contentPanel = contentPanel;
    this.nestedScrollview = nestedScrollview;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.secondFloor = secondFloor;
    this.tabs = tabs;
    this.topMenuLayout = topMenuLayout;
    this.topPlaceholderView = topPlaceholderView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root has no container layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated root is returned. It is added to parent only
    // when attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break leaves the missing one here.
    int id;
    missingId: {
      // Lookup order: classics, content_panel, nested_scrollview, refresh_header, refresh_layout,
      // second_floor, tabs, top_menu_layout, top_placeholder_view, view_pager. Each result is cast
      // to the declared type on assignment, so a view of the wrong class throws ClassCastException
      // instead of being reported as missing.
      id = R.id.classics;
      ClassicsHeader classics = ViewBindings.findChildViewById(rootView, id);
      if (classics == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      TwoLevelHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.second_floor;
      ImageView secondFloor = ViewBindings.findChildViewById(rootView, id);
      if (secondFloor == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.top_menu_layout;
      LinearLayout topMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (topMenuLayout == null) {
        break missingId;
      }

      id = R.id.top_placeholder_view;
      View topPlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (topPlaceholderView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten views were found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, classics, contentPanel,
          nestedScrollview, refreshHeader, refreshLayout, secondFloor, tabs, topMenuLayout,
          topPlaceholderView, viewPager);
    }
    // Example: if refresh_layout is absent, id is R.id.refresh_layout here and its resource name
    // goes into the message. second_floor through view_pager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
