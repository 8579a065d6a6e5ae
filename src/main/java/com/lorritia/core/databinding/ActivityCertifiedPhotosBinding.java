/*
 * Binds the views of the activity_certified_photos layout to typed fields: three image slots, each
 * with a title text, plus a submit button and a top bar. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each view by id and either builds the
 * binding or throws, naming the first id it could not find. Callers use the public final fields,
 * and reach the root only through getRoot.
 */
package com.lorritia.core.databinding;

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

import com.lorritia.core.R;
import com.lorritia.core.ui.widget.TopBar;

public final class ActivityCertifiedPhotosBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the inflated root to that type,
   * so the layout's root element must stay a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final TextView image1Title;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView image2Title;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView image3Title;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final TopBar topbar;

  private ActivityCertifiedPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull TextView image1Title, @NonNull ImageView image2,
      @NonNull TextView image2Title, @NonNull ImageView image3, @NonNull TextView image3Title,
      @NonNull AppCompatButton submitBtn, @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image1Title = image1Title;
    this.image2 = image2;
    this.image2Title = image2Title;
    this.image3 = image3;
    this.image3Title = image3Title;
    this.submitBtn = submitBtn;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root then gets no layout params generated from a container and
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when the caller wants to attach. A non-null parent still
    // supplies layout params, and addView below does the attaching. That is also why parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_certified_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifiedPhotosBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup writes its id into id before searching, so a break leaves id holding
    // exactly the id that failed. For example, if image1 and image1_title are found but image2 is
    // absent, the block exits with id equal to R.id.image2. Lookups run in this fixed order, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_title;
      TextView image1Title = ViewBindings.findChildViewById(rootView, id);
      if (image1Title == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_title;
      TextView image2Title = ViewBindings.findChildViewById(rootView, id);
      if (image2Title == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_title;
      TextView image3Title = ViewBindings.findChildViewById(rootView, id);
      if (image3Title == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The cast assumes the layout root is a
      // ConstraintLayout.
      return new ActivityCertifiedPhotosBinding((ConstraintLayout) rootView, image1, image1Title,
          image2, image2Title, image3, image3Title, submitBtn, topbar);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
