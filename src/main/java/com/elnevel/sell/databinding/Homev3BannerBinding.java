/*
 * Binds the homev3_banner layout by inflating it straight into a given parent and then treating
 * that parent as the root. It exposes the BannerViewPager found inside that parent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.zhpan.bannerview.BannerViewPager;

public final class Homev3BannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BannerViewPager bannerView;

  private Homev3BannerBinding(@NonNull View rootView, @NonNull BannerViewPager bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Homev3BannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, because the layout's views are added directly into
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. bind therefore receives parent, and
    // getRoot() returns that same container rather than a new view.
    inflater.inflate(R.layout.homev3_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static Homev3BannerBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing it is reported by resource name.
    int id;
    missingId: {
      id = R.id.banner_view;
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      return new Homev3BannerBinding(rootView, bannerView);
    }
    // This line is reached only when banner_view is not found under the view passed in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
