/*
 * Binds the render_type_text layout: a RelativeLayout root with an AppCompatImageView, a
 * description TextView, a description LinearLayout and a loading ProgressBar, all exposed as final
 * fields. Both inflate overloads end in bind, whose lookups decide whether a binding exists at
 * all. Once one does, every field is non-null, and the binding changes no view state.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class RenderTypeTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView daimajiaSliderImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final ProgressBar loadingBar;

  private RenderTypeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView daimajiaSliderImage, @NonNull TextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.daimajiaSliderImage = daimajiaSliderImage;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenderTypeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout_ attributes become no layout params, so the caller
    // supplies them when adding getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenderTypeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding is the separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.render_type_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenderTypeTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The four ids are checked in field order, and the first absent one decides the message. A
    // missing image, for instance, reports "com.elnevel.sell:id/daimajia_slider_image".
    missingId: {
      // The search runs below rootView only, and the result is cast to AppCompatImageView, so a
      // view with this id that is not an AppCompatImageView throws ClassCastException rather than
      // being treated as missing.
      AppCompatImageView daimajiaSliderImage = ViewBindings.findChildViewById(rootView, R.id.daimajia_slider_image);
      if (daimajiaSliderImage == null) {
        id = R.id.daimajia_slider_image;
        break missingId;
      }
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        id = R.id.description;
        break missingId;
      }
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, R.id.description_layout);
      if (descriptionLayout == null) {
        id = R.id.description_layout;
        break missingId;
      }
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, R.id.loading_bar);
      if (loadingBar == null) {
        id = R.id.loading_bar;
        break missingId;
      }
      // The RelativeLayout cast runs after every lookup, so a wrong root class surfaces as
      // ClassCastException only when all four children exist.
      return new RenderTypeTextBinding((RelativeLayout) rootView, daimajiaSliderImage, description,
          descriptionLayout, loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
