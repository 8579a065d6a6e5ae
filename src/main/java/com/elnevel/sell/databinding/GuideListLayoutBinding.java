/*
 * Binds the guide_list_layout layout, a RelativeLayout root with an ImageView child and a TextView
 * child, and exposes both children as final fields. Either inflate overload creates the view and
 * calls bind. bind finds the two children by id and either returns a fully populated object or
 * throws, never a partly filled one.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class GuideListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgGuide;

  @NonNull
  public final TextView tvMsg;

  private GuideListLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgGuide,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.imgGuide = imgGuide;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, so the root's layout params come from
    // parent. Attaching is done only by the addView below.
    View root = inflater.inflate(R.layout.guide_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.img_guide;
      ImageView imgGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgGuide == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      // For example, with img_guide present and tv_msg absent, the first check passes and this
      // break reports tv_msg.
      if (tvMsg == null) {
        break missingId;
      }

      return new GuideListLayoutBinding((RelativeLayout) rootView, imgGuide, tvMsg);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
