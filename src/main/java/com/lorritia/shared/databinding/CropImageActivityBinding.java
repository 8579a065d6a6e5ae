/*
 * Resolves the crop screen's views from crop_image_activity into final fields: an action row with
 * apply and close text buttons, flip and rotate icons, and the crop view itself. inflate builds
 * the tree and optionally adds it to a parent before calling bind. bind checks six IDs in order
 * and fails on the first absent one, reporting its resource name.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.obmemex.shared.provider.image.crop.CropImageView;

/**
 * Only bind constructs instances, and it does so only after every lookup has succeeded.
 */
public final class CropImageActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AppCompatImageView flipBtn;

  @NonNull
  public final AppCompatImageView rotateBtn;

  private CropImageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull TextView applyBtn,
      @NonNull TextView closeBtn, @NonNull ConstraintLayout container,
      @NonNull CropImageView cropImageView, @NonNull AppCompatImageView flipBtn,
      @NonNull AppCompatImageView rotateBtn) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.applyBtn = applyBtn;
    this.closeBtn = closeBtn;
    this.container = container;
    this.cropImageView = cropImageView;
    this.flipBtn = flipBtn;
    this.rotateBtn = rotateBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed through, so the inflated root is
    // what gets handed to bind.
    View root = inflater.inflate(R.layout.crop_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageActivityBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block through break skips the constructor call and goes to the error path with
    // id still set.
    missingId: {
      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      TextView applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.close_btn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // The container is the root cast, with no lookup. It sits between close_btn and
      // cropImageView in the lookup order but cannot itself cause a break.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.flip_btn;
      AppCompatImageView flipBtn = ViewBindings.findChildViewById(rootView, id);
      if (flipBtn == null) {
        break missingId;
      }

      id = R.id.rotate_btn;
      AppCompatImageView rotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      // All six child views were found, so every @NonNull field receives a real reference;
      // container and rootView are the same object.
      return new CropImageActivityBinding((ConstraintLayout) rootView, actionLayout, applyBtn,
          closeBtn, container, cropImageView, flipBtn, rotateBtn);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message; for
    // example, a missing rotate_btn is reported ending in id/rotate_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
