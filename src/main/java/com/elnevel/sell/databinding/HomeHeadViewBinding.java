/*
 * Binds the home_head_view layout, whose LinearLayout root holds two RelativeLayouts, a
 * RecyclerView, a LinearLayout, and the app's SliderLayout and PagerIndicator widgets. All six
 * children are exposed as final fields. Either inflate overload leads into bind, which looks up
 * the children in a fixed order and builds the binding only once every lookup succeeds. A missing
 * child ends bind with a NullPointerException that names its resource, so a caller holding an
 * instance can use every field without null checks.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.slider.PagerIndicator;
import com.elnevel.sell.ui.widget.slider.SliderLayout;

public final class HomeHeadViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final PagerIndicator sliderIndicator;

  @NonNull
  public final RelativeLayout sliderView;

  @NonNull
  public final LinearLayout topMenuLayout;

  private HomeHeadViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout menuLayout, @NonNull RecyclerView recyclerView,
      @NonNull SliderLayout slider, @NonNull PagerIndicator sliderIndicator,
      @NonNull RelativeLayout sliderView, @NonNull LinearLayout topMenuLayout) {
    this.rootView = rootView;
    this.menuLayout = menuLayout;
    this.recyclerView = recyclerView;
    this.slider = slider;
    this.sliderIndicator = sliderIndicator;
    this.sliderView = sliderView;
    this.topMenuLayout = topMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout params.
    // addView attaches it only when attachToParent is true, and in that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.home_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeadViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.menu_layout;
      RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider_indicator;
      PagerIndicator sliderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sliderIndicator == null) {
        break missingId;
      }

      id = R.id.slider_view;
      RelativeLayout sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.top_menu_layout;
      LinearLayout topMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (topMenuLayout == null) {
        break missingId;
      }

      // This line is reached only after all six lookups returned non-null. The cast to
      // LinearLayout throws ClassCastException if the layout's root is another type.
      return new HomeHeadViewBinding((LinearLayout) rootView, menuLayout, recyclerView, slider,
          sliderIndicator, sliderView, topMenuLayout);
    }
    // Example: if recycler_view is absent, id was set to R.id.recycler_view just before the break,
    // so the message names that resource even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
