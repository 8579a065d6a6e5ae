/*
 * Binds the fragment_linkage layout, whose root is a SmartRefreshLayout, to seventeen public typed
 * fields. These cover refresh headers, an image carousel, a scroll view, a list, a progress
 * indicator and several text and layout views. Both inflate overloads end in bind, which looks up
 * sixteen children by id in a fixed order. It stops at the first null and throws with that id's
 * resource name. The root is reachable twice: through getRoot and through the public refreshLayout
 * field, which bind fills from the same cast object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

public final class FragmentLinkageBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public refreshLayout field holds this same object.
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
  public final View marketingLine;

  @NonNull
  public final ConstraintLayout marketingRoot;

  @NonNull
  public final TextView modeSwitchBtn;

  @NonNull
  public final LinearProgressIndicator pagerIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by id but taken from the root itself in bind, so any call made on this field acts on
   * the view that getRoot returns.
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
  public final TextView subTitle;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout topMenuLayout;

  /**
   * Called only from bind, once all sixteen lookups have returned non-null views. Every field is
   * then fixed for the life of the binding.
   */
  private FragmentLinkageBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ClassicsHeader classics, @NonNull LinearLayout contentPanel,
      @NonNull ShapeableImageView exclusiveImage, @NonNull TwoLevelHeader header,
      @NonNull View marketingLine, @NonNull ConstraintLayout marketingRoot,
      @NonNull TextView modeSwitchBtn, @NonNull LinearProgressIndicator pagerIndicator,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView searchBtn,
      @NonNull ImageView secondFloor, @NonNull ImageCarousel sliderView, @NonNull TextView subTitle,
      @NonNull LinearLayout toolbar, @NonNull LinearLayout topMenuLayout) {
    this.rootView = rootView;
    this.classics = classics;
    this.contentPanel = contentPanel;
    this.exclusiveImage = exclusiveImage;
    this.header = header;
    this.marketingLine = marketingLine;
    this.marketingRoot = marketingRoot;
    this.modeSwitchBtn = modeSwitchBtn;
    this.pagerIndicator = pagerIndicator;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.searchBtn = searchBtn;
    this.secondFloor = secondFloor;
    this.sliderView = sliderView;
    this.subTitle = subTitle;
    this.toolbar = toolbar;
    this.topMenuLayout = topMenuLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than parent.
    // bind must receive that root to find its children.
    View root = inflater.inflate(R.layout.fragment_linkage, parent, false);
    // When true, parent must be non-null. The root is added with the layout params the inflater
    // built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break always leaves id naming the missing view,
    // and all later lookups are skipped.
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

      id = R.id.marketing_line;
      View marketingLine = ViewBindings.findChildViewById(rootView, id);
      if (marketingLine == null) {
        break missingId;
      }

      id = R.id.marketing_root;
      ConstraintLayout marketingRoot = ViewBindings.findChildViewById(rootView, id);
      if (marketingRoot == null) {
        break missingId;
      }

      id = R.id.mode_switch_btn;
      TextView modeSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitchBtn == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      LinearProgressIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast instead of looked up. A root of any other type fails here with a
      // ClassCastException, even though the nine children checked before it were found.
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

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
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

      // The root is cast a second time for the private field, so rootView and refreshLayout refer
      // to one view.
      return new FragmentLinkageBinding((SmartRefreshLayout) rootView, classics, contentPanel,
          exclusiveImage, header, marketingLine, marketingRoot, modeSwitchBtn, pagerIndicator,
          recyclerView, refreshLayout, scrollView, searchBtn, secondFloor, sliderView, subTitle,
          toolbar, topMenuLayout);
    }
    // For example, if the layout lacks slider_view, the twelve lookups before it pass. The message
    // then ends with the resource name of slider_view, and sub_title, toolbar and top_menu_layout
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
