/*
 * Binds the four required child views of the activity_camera_kt layout to final fields, taken
 * either from a freshly inflated root or from an existing one. inflate creates the view tree
 * without attaching it and optionally adds it to a parent. bind then checks each ID in turn and
 * throws, naming the first one that is absent.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Built only through bind; getRoot gives the ConstraintLayout under which the views were found.
 */
public final class ActivityCameraKtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cameraBtn;

  @NonNull
  public final AppCompatImageButton cameraFacing;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView facePlaceholder;

  private ActivityCameraKtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cameraBtn, @NonNull AppCompatImageButton cameraFacing,
      @NonNull CameraView cameraView, @NonNull ImageView facePlaceholder) {
    this.rootView = rootView;
    this.cameraBtn = cameraBtn;
    this.cameraFacing = cameraFacing;
    this.cameraView = cameraView;
    this.facePlaceholder = facePlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the parent's LayoutParams while
    // still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_camera_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraKtBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.camera_btn;
      AppCompatButton cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.camera_facing;
      AppCompatImageButton cameraFacing = ViewBindings.findChildViewById(rootView, id);
      if (cameraFacing == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.face_placeholder;
      ImageView facePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (facePlaceholder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after all four lookups have succeeded.
      return new ActivityCameraKtBinding((ConstraintLayout) rootView, cameraBtn, cameraFacing,
          cameraView, facePlaceholder);
    }
    // Because of the lookup order, if camera_btn is absent the message names camera_btn even when
    // face_placeholder is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
