/*
 * Binds activity_certified_clerk to typed fields: a CameraView, two ImageViews named imgAnim01 and
 * imgAnim02, takenBtn, temp and testImage images, a video-chat button, and the root again as
 * container. inflate builds the tree and calls bind. bind finds the children by ID in a fixed
 * order, takes container from the root itself, and returns the binding only when every lookup
 * succeeds.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Binding for activity_certified_clerk. container is the root itself. All eight views, including
 * temp and testImage, are required, so removing any of those IDs from the layout makes bind throw.
 */
public final class ActivityCertifiedClerkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  /**
   * The same object as rootView, set by casting the root rather than by an ID lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imgAnim01;

  @NonNull
  public final ImageView imgAnim02;

  /**
   * Typed ImageView, so the layout element may be an ImageView or a subclass such as ImageButton.
   */
  @NonNull
  public final ImageView takenBtn;

  @NonNull
  public final ImageView temp;

  @NonNull
  public final ImageView testImage;

  @NonNull
  public final AppCompatImageButton videoChatBtn;

  private ActivityCertifiedClerkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull ConstraintLayout container,
      @NonNull ImageView imgAnim01, @NonNull ImageView imgAnim02, @NonNull ImageView takenBtn,
      @NonNull ImageView temp, @NonNull ImageView testImage,
      @NonNull AppCompatImageButton videoChatBtn) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.container = container;
    this.imgAnim01 = imgAnim01;
    this.imgAnim02 = imgAnim02;
    this.takenBtn = takenBtn;
    this.temp = temp;
    this.testImage = testImage;
    this.videoChatBtn = videoChatBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedClerkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedClerkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_certified_clerk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifiedClerkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first null lookup breaks out with id still set to that ID, and the lookups after it are
    // skipped.
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // The root cast comes after the camera_view lookup, so a missing camera_view is reported
      // before a wrong root type. With camera_view present, a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.img_anim01;
      ImageView imgAnim01 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim01 == null) {
        break missingId;
      }

      id = R.id.img_anim02;
      ImageView imgAnim02 = ViewBindings.findChildViewById(rootView, id);
      if (imgAnim02 == null) {
        break missingId;
      }

      id = R.id.taken_btn;
      ImageView takenBtn = ViewBindings.findChildViewById(rootView, id);
      if (takenBtn == null) {
        break missingId;
      }

      // If img_anim02 and temp are both absent, the break at img_anim02 comes first and only its
      // name is reported.
      id = R.id.temp;
      ImageView temp = ViewBindings.findChildViewById(rootView, id);
      if (temp == null) {
        break missingId;
      }

      id = R.id.test_image;
      ImageView testImage = ViewBindings.findChildViewById(rootView, id);
      if (testImage == null) {
        break missingId;
      }

      id = R.id.video_chat_btn;
      AppCompatImageButton videoChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoChatBtn == null) {
        break missingId;
      }

      // container and the cast root are the same view, passed once for each field.
      return new ActivityCertifiedClerkBinding((ConstraintLayout) rootView, cameraView, container,
          imgAnim01, imgAnim02, takenBtn, temp, testImage, videoChatBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
