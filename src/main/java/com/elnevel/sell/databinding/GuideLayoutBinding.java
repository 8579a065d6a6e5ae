/*
 * Binds the guide_layout layout, a RelativeLayout root that holds an ImageView and a TextView, and
 * exposes the two children as fields. The inflate overloads create the view and pass it to bind.
 * bind looks up both children and throws if either is absent, so a returned object always has
 * every field set.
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

public final class GuideLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgGuide;

  @NonNull
  public final TextView tvMsg;

  private GuideLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgGuide,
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
  public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // addView then attaches it only on request.
    View root = inflater.inflate(R.layout.guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.img_guide;
      ImageView imgGuide = ViewBindings.findChildViewById(rootView, id);
      // Lookup order decides which view the error names: if both children are missing, img_guide
      // is reported because it is checked first.
      if (imgGuide == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new GuideLayoutBinding((RelativeLayout) rootView, imgGuide, tvMsg);
    }
    // When the break lands here, id still holds the value from the failed lookup, so the message
    // names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
