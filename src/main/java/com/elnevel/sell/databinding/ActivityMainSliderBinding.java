/*
 * Binds the activity_main_slider layout: a BannerViewPager and two text buttons under a
 * ConstraintLayout root. inflate creates the tree and bind. bind resolves the three children in
 * order, throws a NullPointerException naming the first one absent, and otherwise builds the
 * binding. Unlike the question layout, there is no container field; the root is reachable only
 * through getRoot.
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

import com.elnevel.sell.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityMainSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the banner library's view so callers can use its API without casting.
   */
  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final TextView notShowBtn;

  @NonNull
  public final TextView skipBtn;

  private ActivityMainSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull TextView notShowBtn,
      @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.notShowBtn = notShowBtn;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation; when attachToParent is true, the root is added
    // explicitly and parent must not be null.
    View root = inflater.inflate(R.layout.activity_main_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSliderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // Order is banner_view, not_show_btn, skip_btn; a layout missing all three reports
      // banner_view.
      id = R.id.banner_view;
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.not_show_btn;
      TextView notShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (notShowBtn == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups have passed, so a missing child is
      // reported before a root that is not a ConstraintLayout fails the cast.
      return new ActivityMainSliderBinding((ConstraintLayout) rootView, bannerView, notShowBtn,
          skipBtn);
    }
    // Only a break leads here, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
