/*
 * Binds the activity_voice_recorder layout: a ConstraintLayout root and eight children, namely
 * three TextViews, two ImageViews, a button, a MaterialCardView and a TopBar. inflate inflates the
 * layout and hands the new root to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first missing id. The public container field is the root itself,
 * so container and getRoot always return the same view.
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
import com.google.android.material.card.MaterialCardView;
import com.obmemex.shared.ui.view.TopBar;

@SuppressWarnings("all")
public final class ActivityVoiceRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView maxDuration;

  @NonNull
  public final ImageView recorderImage;

  @NonNull
  public final TextView recordingDuration;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final TextView togglePauseBtn;

  @NonNull
  public final MaterialCardView toggleRecordingBtn;

  @NonNull
  public final ImageView toggleRecordingImage;

  @NonNull
  public final TopBar topBar;

  /**
   * Arguments are assigned positionally. Several share a type, for example maxDuration,
   * recordingDuration and togglePauseBtn as TextView, or recorderImage and toggleRecordingImage as
   * ImageView. Swapping any two would still compile but would bind the wrong views, so the order
   * must match the call in bind.
   */
  private ActivityVoiceRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView maxDuration,
      @NonNull ImageView recorderImage, @NonNull TextView recordingDuration,
      @NonNull AppCompatButton saveBtn, @NonNull TextView togglePauseBtn,
      @NonNull MaterialCardView toggleRecordingBtn, @NonNull ImageView toggleRecordingImage,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.container = container;
    this.maxDuration = maxDuration;
    this.recorderImage = recorderImage;
    this.recordingDuration = recordingDuration;
    this.saveBtn = saveBtn;
    this.togglePauseBtn = togglePauseBtn;
    this.toggleRecordingBtn = toggleRecordingBtn;
    this.toggleRecordingImage = toggleRecordingImage;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is separate and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_voice_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRecorderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken before any lookup, so a root that is not a ConstraintLayout fails here with
      // ClassCastException before any child id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Eight lookups run in this order, each setting id first. If max_duration, recorder_image
      // and recording_duration exist but save_btn does not, id is R.id.save_btn at the break, and
      // the four remaining ids are never searched.
      id = R.id.max_duration;
      TextView maxDuration = ViewBindings.findChildViewById(rootView, id);
      if (maxDuration == null) {
        break missingId;
      }

      id = R.id.recorder_image;
      ImageView recorderImage = ViewBindings.findChildViewById(rootView, id);
      if (recorderImage == null) {
        break missingId;
      }

      id = R.id.recording_duration;
      TextView recordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordingDuration == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toggle_pause_btn;
      TextView togglePauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (togglePauseBtn == null) {
        break missingId;
      }

      id = R.id.toggle_recording_btn;
      // The type comes from this declaration. A view with this id of another class fails the
      // implicit cast at this assignment, not with the missing-view message.
      MaterialCardView toggleRecordingBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleRecordingBtn == null) {
        break missingId;
      }

      id = R.id.toggle_recording_image;
      ImageView toggleRecordingImage = ViewBindings.findChildViewById(rootView, id);
      if (toggleRecordingImage == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is passed both as rootView and,
      // through the earlier cast, as container.
      return new ActivityVoiceRecorderBinding((ConstraintLayout) rootView, container, maxDuration,
          recorderImage, recordingDuration, saveBtn, togglePauseBtn, toggleRecordingBtn,
          toggleRecordingImage, topBar);
    }
    // Only a break reaches this line. The id left by the last lookup becomes the resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
