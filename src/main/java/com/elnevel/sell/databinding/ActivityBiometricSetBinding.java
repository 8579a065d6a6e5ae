/*
 * Wraps the activity_biometric_set layout, holding two TextViews, two more text views, an image
 * and a top bar as typed fields. Both inflate overloads funnel into bind. bind looks up the six
 * children in order and fails on the first absent id. Otherwise it passes them, together with the
 * cast root, to the private constructor.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.obmemex.shared.ui.view.TopBar;

/**
 * Binds R.layout.activity_biometric_set, whose root is a ConstraintLayout. Its topbar field is
 * com.obmemex.shared.ui.view.TopBar, not the com.lorritia.core TopBar used by the other bindings here.
 * Code written against one TopBar type cannot take this field.
 */
public final class ActivityBiometricSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView biometricDisabled;

  @NonNull
  public final TextView biometricEnable;

  @NonNull
  public final TextView descTxt;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView topImg;

  /**
   * Assigned from the lookup of R.id.topbar, so the view with that id must be this TopBar class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TopBar topbar;

  private ActivityBiometricSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView biometricDisabled, @NonNull TextView biometricEnable,
      @NonNull TextView descTxt, @NonNull TextView titleTxt, @NonNull ImageView topImg,
      @NonNull TopBar topbar) {
    this.rootView = rootView;
    this.biometricDisabled = biometricDisabled;
    this.biometricEnable = biometricEnable;
    this.descTxt = descTxt;
    this.titleTxt = titleTxt;
    this.topImg = topImg;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiometricSetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root. A parent, when given, still supplies
    // LayoutParams, and a true attachToParent needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_biometric_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in the order biometric_disabled, biometric_enable, desc_txt, title_txt, top_img,
   * topbar. If both desc_txt and topbar are absent, only desc_txt is reported, because the search
   * stops at the first gap.
   */
  @NonNull
  public static ActivityBiometricSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.biometric_disabled;
      TextView biometricDisabled = ViewBindings.findChildViewById(rootView, id);
      if (biometricDisabled == null) {
        break missingId;
      }

      id = R.id.biometric_enable;
      TextView biometricEnable = ViewBindings.findChildViewById(rootView, id);
      if (biometricEnable == null) {
        break missingId;
      }

      id = R.id.desc_txt;
      TextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_img;
      ImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Casts the root only after all six children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityBiometricSetBinding((ConstraintLayout) rootView, biometricDisabled,
          biometricEnable, descTxt, titleTxt, topImg, topbar);
    }
    // id still holds the failed lookup's value, which becomes a package:type/entry name in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
