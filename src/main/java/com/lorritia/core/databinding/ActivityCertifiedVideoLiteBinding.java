/*
 * Binds the activity_certified_video_lite layout: a camera preview, an action area, a player with
 * playback buttons, countdown and tips-time texts, one watermark, and cancel, complete, switch and
 * taken buttons. Unlike the full video binding, all thirteen child views are required, so every
 * field is non-null once bind returns. inflate creates the root from the layout resource and
 * delegates to bind. bind stops at the first absent id and throws with that id's resource name.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityCertifiedVideoLiteBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the inflated root to that type.
   * getRoot is the only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionView;

  @NonNull
  public final Group cameraGroup;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton completeBtn;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final LinearLayout playBtns;

  @NonNull
  public final ConstraintLayout playGroup;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatButton switchBtn;

  @NonNull
  public final AppCompatButton takenBtn;

  /**
   * Required in this layout. A lite layout without tips_time_text fails in bind, whereas the full
   * video binding tolerates its absence.
   */
  @NonNull
  public final TextView tipsTimeText;

  @NonNull
  public final TextView watermark;

  private ActivityCertifiedVideoLiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionView, @NonNull Group cameraGroup,
      @NonNull CameraView cameraView, @NonNull AppCompatButton cancelBtn,
      @NonNull AppCompatButton completeBtn, @NonNull TextView countdownText,
      @NonNull LinearLayout playBtns, @NonNull ConstraintLayout playGroup,
      @NonNull PlayerView playerView, @NonNull AppCompatButton switchBtn,
      @NonNull AppCompatButton takenBtn, @NonNull TextView tipsTimeText,
      @NonNull TextView watermark) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.cameraGroup = cameraGroup;
    this.cameraView = cameraView;
    this.cancelBtn = cancelBtn;
    this.completeBtn = completeBtn;
    this.countdownText = countdownText;
    this.playBtns = playBtns;
    this.playGroup = playGroup;
    this.playerView = playerView;
    this.switchBtn = switchBtn;
    this.takenBtn = takenBtn;
    this.tipsTimeText = tipsTimeText;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedVideoLiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedVideoLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and lets addView below attach when asked. Passing attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_certified_video_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertifiedVideoLiteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing id in place. For example, if
    // action_view through countdown_text are found but play_btns is missing, id equals
    // R.id.play_btns when the block exits. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.action_view;
      ConstraintLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.camera_group;
      Group cameraGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraGroup == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      AppCompatButton completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.play_btns;
      LinearLayout playBtns = ViewBindings.findChildViewById(rootView, id);
      if (playBtns == null) {
        break missingId;
      }

      id = R.id.play_group;
      ConstraintLayout playGroup = ViewBindings.findChildViewById(rootView, id);
      if (playGroup == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      AppCompatButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.taken_btn;
      AppCompatButton takenBtn = ViewBindings.findChildViewById(rootView, id);
      if (takenBtn == null) {
        break missingId;
      }

      id = R.id.tips_time_text;
      TextView tipsTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tipsTimeText == null) {
        break missingId;
      }

      id = R.id.watermark;
      TextView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new ActivityCertifiedVideoLiteBinding((ConstraintLayout) rootView, actionView,
          cameraGroup, cameraView, cancelBtn, completeBtn, countdownText, playBtns, playGroup,
          playerView, switchBtn, takenBtn, tipsTimeText, watermark);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
