package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baidu.mapapi.map.MapView;
import com.elnevel.sell.R;
import com.lorritia.core.ui.widget.TopBar;

/**
 * Binds activity_choose_location: top bar, the Baidu map, the picked address and its buttons.
 */
public final class ActivityChooseLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final ImageView locationBtn;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final MapView bdMapView;

  private ActivityChooseLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopBar topbar,
      @NonNull TextView locationText,
      @NonNull ImageView locationBtn,
      @NonNull AppCompatButton submitBtn,
      @NonNull MapView bdMapView) {
    this.rootView = rootView;
    this.topbar = topbar;
    this.locationText = locationText;
    this.locationBtn = locationBtn;
    this.submitBtn = submitBtn;
    this.bdMapView = bdMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseLocationBinding bind(@NonNull View rootView) {
    // Each view is looked up by id; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.location_btn;
      ImageView locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.bd_map_view;
      MapView bdMapView = ViewBindings.findChildViewById(rootView, id);
      if (bdMapView == null) {
        break missingId;
      }

      return new ActivityChooseLocationBinding((ConstraintLayout) rootView,
          topbar,
          locationText,
          locationBtn,
          submitBtn,
          bdMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
