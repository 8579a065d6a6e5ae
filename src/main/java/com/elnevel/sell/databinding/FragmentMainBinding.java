/*
 * Binds the fragment_main layout, whose root is a SmartRefreshLayout, to fourteen public typed
 * fields. These include refresh headers, an image carousel, tabs and a ViewPager2 inside a scroll
 * view. Both inflate overloads end in bind, which looks up thirteen children by id in a fixed
 * order and throws, naming the first one that returns null. The root is taken by a cast rather
 * than a lookup. It fills both the private field behind getRoot and the public refreshLayout
 * field.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elnevel.sell.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public refreshLayout field.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ClassicsHeader classics;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final ShapeableImageView exclusiveImage;

  @NonNull
  public final TwoLevelHeader header;

  @NonNull
  public final TextView modeSwitchBtn;

  /**
   * Filled in bind by casting the root itself, not by an id lookup, so it is the view getRoot
   * returns.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView secondFloor;

  @NonNull
  public final ImageCarousel sliderView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout topMenuLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after all thirteen lookups have succeeded, so no field is ever null.
   */
  private FragmentMainBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ClassicsHeader classics, @NonNull LinearLayout contentPanel,
      @NonNull ShapeableImageView exclusiveImage, @NonNull TwoLevelHeader header,
      @NonNull TextView modeSwitchBtn, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView searchBtn,
      @NonNull ImageView secondFloor, @NonNull ImageCarousel sliderView, @NonNull TabLayout tabs,
      @NonNull LinearLayout toolbar, @NonNull LinearLayout topMenuLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.classics = classics;
    this.contentPanel = contentPanel;
    this.exclusiveImage = exclusiveImage;
    this.header = header;
    this.modeSwitchBtn = modeSwitchBtn;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.searchBtn = searchBtn;
    this.secondFloor = secondFloor;
    this.sliderView = sliderView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.topMenuLayout = topMenuLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater hands back the layout root rather than parent, which is
    // the view bind has to search.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // parent must be non-null here. The root is added with the layout params the inflater built
    // from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was
    // missing, and the remaining lookups never run.
    missingId: {
      id = R.id.classics;
      ClassicsHeader classics = ViewBindings.findChildViewById(rootView, id);
      if (classics == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.exclusive_image;
      ShapeableImageView exclusiveImage = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveImage == null) {
        break missingId;
      }

      id = R.id.header;
      TwoLevelHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mode_switch_btn;
      TextView modeSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitchBtn == null) {
        break missingId;
      }

      // The cast happens between the mode_switch_btn and scrollView lookups. A root that is not a
      // SmartRefreshLayout therefore fails with a ClassCastException after five children were
      // found.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.search_btn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.second_floor;
      ImageView secondFloor = ViewBindings.findChildViewById(rootView, id);
      if (secondFloor == null) {
        break missingId;
      }

      id = R.id.slider_view;
      ImageCarousel sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_menu_layout;
      LinearLayout topMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (topMenuLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for the private field, so refreshLayout and getRoot return one
      // view.
      return new FragmentMainBinding((SmartRefreshLayout) rootView, classics, contentPanel,
          exclusiveImage, header, modeSwitchBtn, refreshLayout, scrollView, searchBtn, secondFloor,
          sliderView, tabs, toolbar, topMenuLayout, viewPager);
    }
    // For example, if view_pager is the only missing child, the twelve lookups before it pass, and
    // the message ends with the resource name of view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
