package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;

/**
 * View binding of layout/item_media.xml.
 */
public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View disableView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView fullscreenBtn;

  @NonNull
  public final FrameLayout circleLayout;

  @NonNull
  public final View circle;

  @NonNull
  public final TextView indexValue;

  private ItemMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull View disableView, @NonNull TextView duration, @NonNull ImageView fullscreenBtn, @NonNull FrameLayout circleLayout, @NonNull View circle, @NonNull TextView indexValue) {
    this.rootView = rootView;
    this.image = image;
    this.disableView = disableView;
    this.duration = duration;
    this.fullscreenBtn = fullscreenBtn;
    this.circleLayout = circleLayout;
    this.circle = circle;
    this.indexValue = indexValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.disable_view;
      View disableView = ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.fullscreen_btn;
      ImageView fullscreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenBtn == null) {
        break missingId;
      }

      id = R.id.circle_layout;
      FrameLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.index_value;
      TextView indexValue = ViewBindings.findChildViewById(rootView, id);
      if (indexValue == null) {
        break missingId;
      }

      return new ItemMediaBinding((FrameLayout) rootView, image, disableView, duration, fullscreenBtn, circleLayout, circle, indexValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
