/*
 * Binds activity_certified_camera to typed fields: a CameraView, a camera button, a facing button,
 * tips text, a video-chat button, face and preview images, two linear groups, and retake and
 * submit buttons. inflate builds the view tree from the layout and passes it to bind. bind
 * resolves each child ID in declaration order, stops at the first one absent and throws
 * NullPointerException naming it; otherwise it builds the binding through the private constructor.
 * The root is cast to ConstraintLayout only at the end, after every lookup has succeeded.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Binding for activity_certified_camera with eleven required children, including the CameraView from
 * the otaliastudios library. Each child's layout type must match its field type.
 */
public final class ActivityCertifiedCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * cameraBtn is typed TextView, so the layout element may be any TextView subclass, a Button
   * included; an ImageView there would fail the assignment.
   */
  @NonNull
  public final TextView cameraBtn;

  @NonNull
  public final AppCompatImageButton cameraFacing;

  @NonNull
  public final TextView cameraTips;

  /**
   * The binding only exposes the CameraView from the layout; nothing here opens, starts or stops
   * the camera.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final LinearLayout previewGroup;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final AppCompatButton retakeBtn;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final AppCompatImageButton videoChatBtn;

  private ActivityCertifiedCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView cameraBtn,
      @NonNull AppCompatImageButton cameraFacing, @NonNull TextView cameraTips,
      @NonNull CameraView cameraView, @NonNull ImageView faceImage,
      @NonNull LinearLayout previewGroup, @NonNull ImageView previewImage,
      @NonNull AppCompatButton retakeBtn, @NonNull AppCompatButton submitBtn,
      @NonNull AppCompatImageButton videoChatBtn) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cameraBtn = cameraBtn;
    this.cameraFacing = cameraFacing;
    this.cameraTips = cameraTips;
    this.cameraView = cameraView;
    this.faceImage = faceImage;
    this.previewGroup = previewGroup;
    this.previewImage = previewImage;
    this.retakeBtn = retakeBtn;
    this.submitBtn = submitBtn;
    this.videoChatBtn = videoChatBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and the optional addView below does the attaching,
    // so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_certified_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifiedCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break jumps past the return to the code after the block, carrying in id the ID being
    // looked up at that moment.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.camera_btn;
      TextView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.camera_facing;
      AppCompatImageButton cameraFacing = ViewBindings.findChildViewById(rootView, id);
      if (cameraFacing == null) {
        break missingId;
      }

      id = R.id.camera_tips;
      TextView cameraTips = ViewBindings.findChildViewById(rootView, id);
      if (cameraTips == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.face_image;
      ImageView faceImage = ViewBindings.findChildViewById(rootView, id);
      if (faceImage == null) {
        break missingId;
      }

      id = R.id.preview_group;
      LinearLayout previewGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewGroup == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.retake_btn;
      AppCompatButton retakeBtn = ViewBindings.findChildViewById(rootView, id);
      if (retakeBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // If only video_chat_btn is absent, ten lookups succeed, the eleventh breaks, and the
      // message names video_chat_btn.
      id = R.id.video_chat_btn;
      AppCompatImageButton videoChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoChatBtn == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, so a wrong root type shows up only after all
      // eleven children were found.
      return new ActivityCertifiedCameraBinding((ConstraintLayout) rootView, bottomLayout,
          cameraBtn, cameraFacing, cameraTips, cameraView, faceImage, previewGroup, previewImage,
          retakeBtn, submitBtn, videoChatBtn);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
