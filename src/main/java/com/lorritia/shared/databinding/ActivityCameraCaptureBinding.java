/*
 * Holds typed references to the views of the camera capture layout, so callers can reach them
 * without searching by ID. inflate builds the tree from R.layout.activity_camera_capture and hands
 * the root to bind. bind resolves each required child by ID and fails at once, naming the resource
 * of the first missing one. Every field is final and set once in the private constructor, and
 * getRoot returns the same root that container refers to.
 */
package com.lorritia.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.shared.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.otaliastudios.cameraview.CameraView;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private.
 */
public final class ActivityCameraCaptureBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is also what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionGroup;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final AppCompatImageButton captureBtn;

  @NonNull
  public final ConstraintLayout captureGroup;

  @NonNull
  public final TextView captureStatus;

  /**
   * Not searched for: bind assigns the cast root itself, so this is always the same view as
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ConstraintLayout previewGroup;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final TextView repeatBtn;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final AppCompatImageView switchBtn;

  /**
   * Stores references only and does no checking; it relies on bind having found every view first.
   */
  private ActivityCameraCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionGroup, @NonNull CameraView cameraView,
      @NonNull TextView cancelBtn, @NonNull AppCompatImageButton captureBtn,
      @NonNull ConstraintLayout captureGroup, @NonNull TextView captureStatus,
      @NonNull ConstraintLayout container, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout previewGroup, @NonNull PhotoView previewImage,
      @NonNull TextView repeatBtn, @NonNull TextView saveBtn,
      @NonNull AppCompatImageView switchBtn) {
    this.rootView = rootView;
    this.actionGroup = actionGroup;
    this.cameraView = cameraView;
    this.cancelBtn = cancelBtn;
    this.captureBtn = captureBtn;
    this.captureGroup = captureGroup;
    this.captureStatus = captureStatus;
    this.container = container;
    this.playerView = playerView;
    this.previewGroup = previewGroup;
    this.previewImage = previewImage;
    this.repeatBtn = repeatBtn;
    this.saveBtn = saveBtn;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is created detached and its layout_ attributes
    // from XML are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies LayoutParams during inflation
    // and the view is added below instead.
    View root = inflater.inflate(R.layout.activity_camera_capture, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCaptureBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up, so the failure path after the block can report
    // which view was missing.
    int id;
    // Each break leaves this labeled block at the first missing view. The lookups run in a fixed
    // order, so only that first missing ID is reported, even if later ones are also absent.
    missingId: {
      id = R.id.action_group;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.capture_btn;
      AppCompatImageButton captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.id.capture_group;
      ConstraintLayout captureGroup = ViewBindings.findChildViewById(rootView, id);
      if (captureGroup == null) {
        break missingId;
      }

      id = R.id.capture_status;
      TextView captureStatus = ViewBindings.findChildViewById(rootView, id);
      if (captureStatus == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is the container. A root that is not a
      // ConstraintLayout makes this cast throw ClassCastException instead of the missing-view
      // error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.preview_group;
      ConstraintLayout previewGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewGroup == null) {
        break missingId;
      }

      id = R.id.preview_image;
      PhotoView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.repeat_btn;
      TextView repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      AppCompatImageView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null, so every @NonNull field holds a
      // real view.
      return new ActivityCameraCaptureBinding((ConstraintLayout) rootView, actionGroup, cameraView,
          cancelBtn, captureBtn, captureGroup, captureStatus, container, playerView, previewGroup,
          previewImage, repeatBtn, saveBtn, switchBtn);
    }
    // Turns the integer ID into its full resource name in the form package:type/entry, so a
    // missing save_btn is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
