/*
 * Binds the home_headv3_view layout, a ConstraintLayout root that holds a FragmentContainerView, a
 * Material TabLayout, a RelativeLayout, a LinearLayout, and the app's SliderLayout and
 * PagerIndicator. The six children are exposed as final fields. Inflation feeds bind, which looks
 * them up one by one in a fixed order and stops at the first absent one with a
 * NullPointerException naming its resource. An instance is built only when all six are found, so
 * its fields can be used without null checks.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.slider.PagerIndicator;
import com.elnevel.sell.ui.widget.slider.SliderLayout;
import com.google.android.material.tabs.TabLayout;

public final class HomeHeadv3ViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView frameContainer;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final PagerIndicator sliderIndicator;

  @NonNull
  public final RelativeLayout sliderView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout topMenuLayout;

  private HomeHeadv3ViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView frameContainer, @NonNull SliderLayout slider,
      @NonNull PagerIndicator sliderIndicator, @NonNull RelativeLayout sliderView,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout topMenuLayout) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.slider = slider;
    this.sliderIndicator = sliderIndicator;
    this.sliderView = sliderView;
    this.tabLayout = tabLayout;
    this.topMenuLayout = topMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHeadv3ViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeadv3ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // Attaching is left to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_headv3_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeadv3ViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.frame_container;
      // frame_container is checked first, so when it is missing it is the view reported, whatever
      // else is absent.
      FragmentContainerView frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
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

      // The lookup result is cast to the declared type. A view with this id that is not a
      // TabLayout therefore fails with ClassCastException instead of being reported as missing.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_menu_layout;
      LinearLayout topMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (topMenuLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which matches the type getRoot() returns.
      return new HomeHeadv3ViewBinding((ConstraintLayout) rootView, frameContainer, slider,
          sliderIndicator, sliderView, tabLayout, topMenuLayout);
    }
    // This line is reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
